/*
 * Purchase-success overlay offering a return to HomeActivity or a jump to MySimActivity, each of
 * which finishes the current activity. The info button passes the SIM type of the current purchase
 * from CurrentPurchaseInfoHolder. showForCaseEmail is used instead of show: it rewrites the
 * content and the home label and hides the info button before attaching.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.activity.HomeActivity;
import com.garrelin.ultrasim.activity.MySimActivity;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.Util;

public class SuccessSimController extends BaseController {

    public SuccessSimController(@NonNull Activity activity) {
        super(activity);
        mView.findViewById(R.id.btn_home).setOnClickListener(view -> {
            Util.launch(activity, HomeActivity.class);
            activity.finish();
        });
        mView.findViewById(R.id.btn_info).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Read when the button is clicked, not at construction.
            bundle.putInt("type_sim", CurrentPurchaseInfoHolder.getCurrentPurchaseGood().getTypeIccId());
            Util.launch(activity, MySimActivity.class, bundle);
            activity.finish();
        });
    }

    public void showForCaseEmail() {
        ((TextView) mView.findViewById(R.id.txtContent)).setText(R.string.purchase_success_email);
        ((Button) mView.findViewById(R.id.btn_home)).setText(R.string.check_text);
        // These changes are not undone, so a later plain show keeps the email variant.
        mView.findViewById(R.id.btn_info).setVisibility(View.GONE);
        super.show();
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_success_sim;
    }
}
