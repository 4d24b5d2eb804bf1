/*
 * Info tab screen, set as menu entry 3, with a header, a version line and nine rows that each open
 * one destination. initView sets up the screen and registers this activity as the click listener
 * for every row. onClick maps each row id to an activity launch, a web page or an email. The
 * version text comes from the package manager, and back exits the app.
 */
package com.garrelin.ultrasim.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.Constant;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.Util;

public class InfoActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info);
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case matches an id registered in initView; about, contact, flow, privacy, question,
        // refund and rule launch activities, official opens Constant.OFFICIAL_URL, and email opens
        // the mail action.
        switch (v.getId()) {
            case R.id.ll_about:
                Util.launch(this, AboutActivity.class);
                break;
            case R.id.ll_contact:
                Util.launch(this, ContactActivity.class);
                break;
            case R.id.ll_email:
                Util.openEmail(this);
                break;
            case R.id.ll_flow:
                Util.launch(this, FlowActivity.class);
                break;
            case R.id.ll_official:
                Util.openWeb(this, Constant.OFFICIAL_URL);
                break;
            case R.id.ll_privacy:
                Util.launch(this, PrivacyActivity.class);
                break;
            case R.id.ll_question:
                Util.launch(this, QuestionActivity.class);
                break;
            case R.id.ll_refund:
                Util.launch(this, RefundActivity.class);
                break;
            case R.id.ll_rule:
                Util.launch(this, RuleActivity.class);
                break;
        }
    }

    TextView txtVersion;

    @Override
    protected void initView() {
        setMenu(3);
        showServiceButton();

        // The shared back button is hidden on this screen; the back key is handled by
        // onBackPressed instead.
        findViewById(R.id.btn_back).setVisibility(View.GONE);

        setHeaderTitle(R.string.header_title_info);

        txtVersion = findViewById(R.id.txt_version);
        // The format string receives the version name as its argument; if the lookup fails it is
        // formatted with an empty string.
        txtVersion.setText(getString(R.string.info_version_format, getVersionName()));

        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_rule).setOnClickListener(this);
        findViewById(R.id.ll_official).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.ll_question).setOnClickListener(this);
        findViewById(R.id.ll_flow).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        findViewById(R.id.ll_refund).setOnClickListener(this);
    }


    /**
     * Reads this app's own versionName; on NameNotFoundException the trace is printed and the
     * empty default is returned.
     */
    private String getVersionName() {
        String version = "";
        PackageManager packageManager = this.getPackageManager();
        try {
            // Flags 0 means only the basic package info is requested, which is enough for
            // versionName.
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        Util.exitApp(this);
    }
}
