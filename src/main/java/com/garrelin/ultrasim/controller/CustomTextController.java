/*
 * One-button message overlay. The constructor fills in the given title and content, and the
 * confirm button only dismisses it.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;

public class CustomTextController extends BaseController {

    public CustomTextController(@NonNull Activity activity, @NonNull String title, @NonNull String content) {
        super(activity);
        // These ids must exist in controller_custom_text, or findViewById returns null and setText
        // throws.
        TextView txtTitle = mView.findViewById(R.id.response_title);
        TextView txtContent = mView.findViewById(R.id.response_content);

        txtTitle.setText(title);
        txtContent.setText(content);

        mView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_custom_text;
    }
}
