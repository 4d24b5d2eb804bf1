/*
 * Error overlay with two constructors that differ in what the cancel button does. The first sends
 * the user to ProductActivity and finishes the current activity. The second relabels the button
 * and dismisses the overlay, or does nothing on click when dismiss is false.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.activity.ProductActivity;
import com.garrelin.ultrasim.utils.Util;

public class ErrorSimController extends BaseController {

    public ErrorSimController(@NonNull Activity activity, String title, String content) {
        super(activity);
        TextView tvTitle = mView.findViewById(R.id.title);
        TextView tvContent = mView.findViewById(R.id.content);
        // Both strings must be non-null for either to be set; otherwise the layout's own texts
        // stay.
        if (title != null && content != null) {
            tvTitle.setText(title);
            tvContent.setText(content);
        }
        mView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            Util.launch(activity, ProductActivity.class);
            activity.finish();
        });
    }

    public ErrorSimController(@NonNull Activity activity, String title, String content, String txtBtnCancel, boolean dismiss) {
        super(activity);
        TextView tvTitle = mView.findViewById(R.id.title);
        TextView tvContent = mView.findViewById(R.id.content);
        Button btnCancel = mView.findViewById(R.id.btn_cancel);
        btnCancel.setText(txtBtnCancel);
        if (title != null && content != null) {
            tvTitle.setText(title);
            tvContent.setText(content);
        }
        mView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            // With dismiss false the button does nothing, so the overlay stays up until other code
            // removes it.
            if (dismiss) {
                this.dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_error_sim;
    }
}
