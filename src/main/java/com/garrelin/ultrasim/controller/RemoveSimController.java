/*
 * Confirmation overlay for removing the stored SIM data of one type. Remove deletes that type
 * through SharedPreferenceUtil, then notifies the optional callback and dismisses. Cancel only
 * dismisses.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.callback.IDialogCallback;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;

public class RemoveSimController extends BaseController {

    private final int typeSim;

    public RemoveSimController(@NonNull Activity activity, int typeSim, IDialogCallback callback) {
        super(activity);
        this.typeSim = typeSim;
        mView.findViewById(R.id.btn_remove).setOnClickListener(view -> {
            // Removal is requested before onConfirm is called.
            SharedPreferenceUtil.getInstance(activity).removeSimData(typeSim);
            // A null callback is allowed; the removal and the dismiss still happen.
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });
        mView.findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_remove_sim;
    }
}
