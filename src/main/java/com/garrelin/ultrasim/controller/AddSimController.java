/*
 * Overlay that shows the add-SIM layout. Its one wired action is the close text, which removes the
 * overlay from the activity.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;

public class AddSimController extends BaseController {

    public AddSimController(@NonNull Activity activity) {
        super(activity);

        // Closing only detaches the view, so show can attach it again.
        mView.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_add_sim;
    }
}
