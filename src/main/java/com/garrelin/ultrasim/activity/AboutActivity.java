package com.garrelin.ultrasim.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;

/**
 * Static about screen: layout, title, service button and back button, with no data loading.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        initView();
    }

    @Override
    protected void initView() {
        setHeaderTitle(R.string.info_about);
        showServiceButton();
        setBtnBack();
    }
}
