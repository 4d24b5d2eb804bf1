/*
 * Two-button confirmation overlay that shows the given title and content. Confirm calls the
 * required callback and then dismisses; cancel dismisses without calling it.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.callback.IDialogCallback;

public class TwoButtonTextController extends BaseController {

    /**
     * callback is marked NonNull and invoked without a check, so passing null makes the confirm
     * click throw.
     */
    public TwoButtonTextController(@NonNull Activity activity, @NonNull String title, @NonNull String content, @NonNull IDialogCallback callback) {
        super(activity);

        TextView txtTitle = mView.findViewById(R.id.response_title);
        TextView txtContent = mView.findViewById(R.id.response_content);

        txtTitle.setText(title);
        txtContent.setText(content);

        mView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it executes while the overlay is still
                // attached.
                callback.onConfirm();
                dismiss();
            }
        });
        mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_two_button_text;
    }
}
