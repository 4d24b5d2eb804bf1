package com.garrelin.ultrasim.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.callback.IDialogCallback;
import com.garrelin.ultrasim.controller.CustomTextController;
import com.garrelin.ultrasim.controller.ProgressController;
import com.garrelin.ultrasim.controller.TwoButtonTextController;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;

/**
 * Shared parts of every screen: header, bottom menu, search entry, customer-service button,
 * progress overlay and dialogs. Subclasses call super.onClick first so the shared views work.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    // 底部選單: 首頁, 商品, 我的SIM卡, 資訊
    private static final int[] MENU_IDS = {R.id.menu_home, R.id.menu_product, R.id.menu_sim, R.id.menu_info};

    private int menuIndex = -1;
    private int progressCount;
    private ProgressController progressController;

    protected abstract void initView();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_search) {
            Util.launch(this, SearchActivity.class);
        }
        for (int i = 0; i < MENU_IDS.length; i++) {
            if (v.getId() == MENU_IDS[i] && i != menuIndex) {
                openMenu(i);
            }
        }
    }

    private void openMenu(int index) {
        switch (index) {
            case 0:
                Util.launch(this, HomeActivity.class);
                break;
            case 1:
                Util.launch(this, ProductActivity.class);
                break;
            case 2:
                Bundle bundle = new Bundle();
                // Any value but 1003 opens the SIM list in menu mode.
                bundle.putInt("type_select_sim_page", 1002);
                Util.launch(this, SelectSimActivity.class, bundle);
                break;
            case 3:
                Util.launch(this, InfoActivity.class);
                break;
        }
    }

    protected void setMenu(int index) {
        menuIndex = index;
        for (int i = 0; i < MENU_IDS.length; i++) {
            View item = findViewById(MENU_IDS[i]);
            item.setSelected(i == index);
            item.setOnClickListener(this);
        }
    }

    protected void setHeaderTitle(int resId) {
        ((TextView) findViewById(R.id.txt_header_title)).setText(resId);
    }

    /**
     * The header's back button acts as the back key; it does not go through onClick, which some
     * screens override without calling super.
     */
    protected void setBtnBack() {
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    protected void setSearchClick() {
        findViewById(R.id.fl_search).setOnClickListener(this);
    }

    protected void showServiceButton() {
        showServiceButton(0);
    }

    /**
     * Floats the customer-service button over the content, clear of the screens' bottom bars
     * (the menu, Home's get button, the total and buy row), and bottomPx higher where more, such
     * as a day selector, sits above them.
     * Added right after the screen's layout without a raised state, it stays under the overlays
     * that controllers add. It opens the region's chat: WhatsApp for HK, Line for TW.
     */
    protected void showServiceButton(int bottomPx) {
        Button button = new Button(this);
        button.setId(R.id.btn_service);
        button.setText(R.string.customer_service);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.color.purple);
        button.setStateListAnimator(null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, Util.dp2px(16), Util.dp2px(120) + bottomPx);
        ((ViewGroup) findViewById(android.R.id.content)).addView(button, 1, params);
        button.setOnClickListener(v -> {
            if (RegionCheckerUtil.checkIsVersionHK()) {
                Util.openWhatapp(this);
            } else {
                Util.openLine(this);
            }
        });
    }

    /**
     * Counted, so one overlay stays up while any request is open. Tasks may report errors off the
     * main thread, so both run on the UI thread.
     */
    public void showProgress() {
        runOnUiThread(() -> {
            if (progressController == null) {
                progressController = new ProgressController(this);
            }
            if (progressCount++ == 0) {
                progressController.show();
            }
        });
    }

    public void hideProgress() {
        runOnUiThread(() -> {
            if (progressCount > 0 && --progressCount == 0) {
                progressController.dismiss();
            }
        });
    }

    public void onShowDialog(String title, String content, IDialogCallback callback) {
        new TwoButtonTextController(this, title, content, callback).show();
    }

    public void openApiFailController(String code, String message) {
        runOnUiThread(() -> new CustomTextController(this, getString(R.string.error) + " " + code, message).show());
    }
}
