/*
 * Shows the flow information page with back and service buttons and a header title. Its one action
 * of its own opens Constant.GET_PAGE_URL through Util.openWeb when btn_get is tapped.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.Constant;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.Util;

public class FlowActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flow);
        initView();
    }

    @Override
    protected void initView() {
        setBtnBack();
        showServiceButton();

        setHeaderTitle(R.string.info_flow);

        findViewById(R.id.btn_get).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first; only btn_get is handled here, and other ids are
        // left to the base class.
        super.onClick(v);
        if (v.getId()==R.id.btn_get){
            Util.openWeb(this,Constant.GET_PAGE_URL);
        }
    }
}
