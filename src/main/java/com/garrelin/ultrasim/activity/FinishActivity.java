/*
 * Finishes in onCreate without setting a layout, so launching it shows nothing and returns to the
 * previous screen.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class FinishActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void initView() {

    }
}
