/*
 * Progress overlay with no behaviour of its own; it relies on BaseController to block clicks while
 * attached.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garrelin.ultrasim.R;

public class ProgressController extends BaseController {

    public ProgressController(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getContentLayout() {
        return R.layout.controller_progress;
    }
}
