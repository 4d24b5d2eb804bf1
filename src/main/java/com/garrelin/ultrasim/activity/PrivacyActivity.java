/*
 * Displays the privacy layout with its header title, the service button and a back button, setting
 * the content view before initView so that those calls apply to the inflated layout.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy);
        initView();
    }

    @Override
    protected void initView() {
        setHeaderTitle(R.string.info_privacy);
        showServiceButton();
        setBtnBack();
    }
}
