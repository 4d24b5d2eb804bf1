/*
 * Fills one rule text by formatting a single string resource with three region-dependent values:
 * the company name, the region name and a short region name.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;

public class RuleActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rule);
        initView();
    }

    @Override
    protected void initView() {

        showServiceButton();
        setHeaderTitle(R.string.info_rule);
        setBtnBack();
        TextView txtRule = findViewById(R.id.txtRule);
        String company_name, region, region_simple;
        // The HK build takes the _hk strings, and every other build takes the _tw set.
        if (RegionCheckerUtil.checkIsVersionHK()) {
            company_name = getString(R.string.company_name_hk);
            region = getString(R.string.region_hk);
            region_simple = getString(R.string.region_simple_hk);
        } else {
            company_name = getString(R.string.company_name_tw);
            region = getString(R.string.region_tw);
            region_simple = getString(R.string.region_simple_tw);
        }
        // The argument order must match the placeholder order in rule_des: company name first,
        // then region, then short region.
        txtRule.setText(String.format(getString(R.string.rule_des), company_name, region, region_simple));

    }
}
