/*
 * Offers two ways to recharge, as a new card or onto a card already stored. The new-card path is
 * blocked by an error dialog when the current purchase's index is below 3 on the HK build. The
 * current-card path opens the SIM picker with page type 1003, which that screen reads as its
 * toolbar-style purchase mode.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.View;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.controller.ErrorSimController;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;

public class RechargeSelectActivity extends BaseActivity {

    private View layoutNewSim;
    private View layoutCurrentSim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_select);
        initView();
    }


    @Override
    protected void initView() {
        setBtnBack();
        setHeaderTitle(R.string.recharge_select_title);
        showServiceButton();
        layoutNewSim = findViewById(R.id.layoutNewSim);
        layoutCurrentSim = findViewById(R.id.layoutCurrentSim);
        layoutNewSim.setOnClickListener(this);
        layoutCurrentSim.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layoutNewSim: {
                // The holder must already hold a current purchase good, or this line throws. The
                // block needs both conditions. For example, index 2 on the HK build shows the
                // dialog, while index 2 on the Taiwan build goes on to PurchaseByNewSImActivity.
                if(CurrentPurchaseInfoHolder.getCurrentPurchaseGood().getIndex() < 3 && RegionCheckerUtil.checkIsVersionHK()){
                    new ErrorSimController(this,"錯誤","您購買的天數不足4天，無法選擇新卡片方案",getString(R.string.confirm_text),true).show();
                } else {
                    Util.launch(this, PurchaseByNewSImActivity.class);
                }
                break;
            }
            case R.id.layoutCurrentSim: {
                Bundle bundle = new Bundle();
                // SelectSimActivity compares this key to 1003. A match gives it a back button and
                // header, and tapping a card there goes on to PurchaseActivity instead of the card
                // detail screen.
                bundle.putInt("type_select_sim_page", 1003);
                Util.launch(this, SelectSimActivity.class, bundle);
                break;
            }
            default:
                break;


        }
    }
}
