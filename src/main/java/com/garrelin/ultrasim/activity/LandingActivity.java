/*
 * Splash screen that shows layout_landing and, after 3000 ms, launches HomeActivity and finishes
 * itself. Because the landing screen finishes, back from home does not return to it.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.Util;

/**
 * landing activity 開機第一頁
 */
public class LandingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_landing);
        goHomePage();

    }

    private void goHomePage() {
        // The Handler posts to the current thread's looper, and the runnable holds this activity
        // until the 3000 ms delay ends.
        new Handler().postDelayed(() -> {
            // Nothing opens once the user has left with back.
            if (isFinishing()) return;
            Util.launch(this, HomeActivity.class);

            // Finishing after the launch removes the splash from the back stack.
            finish();
        }, 3000);
    }

    @Override
    protected void initView() {

    }
}
