/*
 * Shows region-specific refund text and a contact line. Tapping the contact line opens WhatsApp on
 * the HK build and LINE on any other build.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;

public class RefundActivity extends  BaseActivity  implements View.OnClickListener{
    TextView txt_description,txt_contact;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_refund);
        // Both views are looked up before initView because initView writes their text.
        txt_description = findViewById(R.id.txt_description);
        txt_contact = findViewById(R.id.txt_contact);
        txt_contact.setOnClickListener(this);
        initView();
    }

    @Override
    protected void initView() {
        setBtnBack();
        showServiceButton();
        setHeaderTitle(R.string.info_refund_policy);
        // The region is checked again on each line. Description and contact always follow the same
        // HK-or-Taiwan choice because they use the same call.
        txt_description.setText(getString(RegionCheckerUtil.checkIsVersionHK()?R.string.refund_description_hk:R.string.refund_description_tw));
        txt_contact.setText(getString(RegionCheckerUtil.checkIsVersionHK()?R.string.refund_contact_hk:R.string.refund_contact_tw));
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.txt_contact:
               if(RegionCheckerUtil.checkIsVersionHK()){
                   Util.openWhatapp(this);
               }else{
                   Util.openLine(this);
               }
                break;
        }
    }
}
