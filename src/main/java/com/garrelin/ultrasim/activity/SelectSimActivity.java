/*
 * Shows up to two SIM cards stored in shared preferences, with slots to add a card, remove one, or
 * open one. Slots are identified as 1001 and 1002. An extra of 1003 selects toolbar mode, where
 * tapping a card records the slot on the current purchase and opens PurchaseActivity. Any other
 * value selects bottom-bar mode, where tapping opens MySimActivity and Back exits the app.
 * onResume redraws the slots, so cards added on AddSimActivity appear on return.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.controller.RemoveSimController;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;
import com.garrelin.ultrasim.utils.Util;

import java.util.List;

public class SelectSimActivity extends BaseActivity {
    /**
     * Defaults to false. It stays false when the intent has no extras, which selects the
     * bottom-bar behaviour for taps and Back.
     */
    private boolean isTypePageStyleToolbar;

    private View layoutToolbar;
    private View layoutBottomBar;
    private View layoutSim1;
    private View layoutSim2;
    private View layoutAddSim1;
    private View layoutAddSim2;
    private View btnCancelSim1;
    private View btnCancelSim2;
    private TextView txtSimNo1;
    private TextView txtSimNo2;
    private TextView txtSimDate1;
    private TextView txtSimDate2;

    /**
     * Replaced on every removal tap, so it only refers to the most recent dialog.
     */
    private RemoveSimController removeSimController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sim);
        // initPageStyle must follow initView because it changes the visibility of layoutToolbar
        // and layoutBottomBar, which initView looks up.
        initView();
        initPageStyle();
        initListener();

    }

    @Override
    protected void initView() {
        showServiceButton();

        layoutToolbar = findViewById(R.id.layoutToolbar);
        layoutBottomBar = findViewById(R.id.layoutBottomBar);
        layoutSim1 = findViewById(R.id.layoutSim1);
        layoutSim2 = findViewById(R.id.layoutSim2);
        layoutAddSim1 = findViewById(R.id.layoutAddSim1);
        layoutAddSim2 = findViewById(R.id.layoutAddSim2);
        btnCancelSim1 = findViewById(R.id.btnCancelSim1);
        btnCancelSim2 = findViewById(R.id.btnCancelSim2);
        txtSimNo1 = findViewById(R.id.txtSimNo1);
        txtSimNo2 = findViewById(R.id.txtSimNo2);
        txtSimDate1 = findViewById(R.id.txtSimDate1);
        txtSimDate2 = findViewById(R.id.txtSimDate2);
    }

    private void initPageStyle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, neither bar is made visible, but the flag stays false, so taps and Back
        // still act in bottom-bar mode.
        if (bundle == null) {
            return;
        }
        // A missing key reads as 0 and so selects bottom-bar mode. Only exactly 1003 selects
        // toolbar mode.
        isTypePageStyleToolbar = bundle.getInt("type_select_sim_page") == 1003;

        if (isTypePageStyleToolbar) {
            setBtnBack();
            setHeaderTitle(R.string.select_sim);
            layoutToolbar.setVisibility(View.VISIBLE);
        } else {
            setMenu(2);
            layoutBottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Both add slots lead to the same screen. Only one of them is visible at a time, depending
        // on how many cards are stored.
        layoutAddSim1.setOnClickListener(view -> onAddSim());
        layoutAddSim2.setOnClickListener(view -> onAddSim());
        // 1001 stands for the first stored card and 1002 for the second, both here and in
        // onGoMySim.
        btnCancelSim1.setOnClickListener(view -> onRemoveSim(1001));
        btnCancelSim2.setOnClickListener(view -> onRemoveSim(1002));
        layoutSim1.setOnClickListener(view -> onGoMySim(1001));
        layoutSim2.setOnClickListener(view -> onGoMySim(1002));
    }

    private void onAddSim() {
        Util.launch(this, AddSimActivity.class);
    }

    private void onRemoveSim(int typeSim) {
        // Each removal tap makes its own controller, so it removes the slot that was tapped. Its
        // callback redraws the slots.
        removeSimController = new RemoveSimController(SelectSimActivity.this, typeSim, () -> {
            initSimViews();
        });
        removeSimController.show();
    }

    /**
     * Both branches pass the slot as type_sim. Only the toolbar branch also writes it into the
     * current purchase good, which must exist at that point.
     */
    private void onGoMySim(int typeSim) {
        if (!isTypePageStyleToolbar) {
            Bundle bundle = new Bundle();
            bundle.putInt("type_sim", typeSim);
            Util.launch(this, MySimActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type_sim", typeSim);
            CurrentPurchaseInfoHolder.getCurrentPurchaseGood().setTypeIccId(typeSim);
            Util.launch(this, PurchaseActivity.class, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume picks up cards added or removed on other screens.
        initSimViews();
    }

    private void initSimViews() {
        // The two lists are read as parallel: expiry entry i belongs to card i. The expiry list
        // must be at least as long as the card list, or the get calls below throw.
        List<String> simIccIdList = SharedPreferenceUtil.getInstance(this).getSimIccId();
        List<String> simExpireDateList = SharedPreferenceUtil.getInstance(this).getSimExpirationDate();

        // With 0 cards, only the first add slot shows. With 1 card, the first card and the second
        // add slot show. With 2 or more cards, the first two are shown, any further entries are
        // ignored, and no add slot shows.
        if (simIccIdList.size() == 0) {
            layoutSim1.setVisibility(View.GONE);
            layoutSim2.setVisibility(View.GONE);
            layoutAddSim1.setVisibility(View.VISIBLE);
            layoutAddSim2.setVisibility(View.GONE);

        } else if (simIccIdList.size() == 1) {
            layoutSim1.setVisibility(View.VISIBLE);
            layoutSim2.setVisibility(View.GONE);
            layoutAddSim1.setVisibility(View.GONE);
            layoutAddSim2.setVisibility(View.VISIBLE);

            txtSimNo1.setText(simIccIdList.get(0));
            // The expiry date is filled into the mysim_card_expired_format string resource.
            txtSimDate1.setText(getString(R.string.mysim_card_expired_format, simExpireDateList.get(0)));

        } else { // 2
            layoutSim1.setVisibility(View.VISIBLE);
            layoutSim2.setVisibility(View.VISIBLE);
            layoutAddSim1.setVisibility(View.GONE);
            layoutAddSim2.setVisibility(View.GONE);

            txtSimNo1.setText(simIccIdList.get(0));
            txtSimDate1.setText(getString(R.string.mysim_card_expired_format, simExpireDateList.get(0)));
            txtSimNo2.setText(simIccIdList.get(1));
            txtSimDate2.setText(getString(R.string.mysim_card_expired_format, simExpireDateList.get(1)));
        }
    }

    @Override
    public void onBackPressed() {
        // In bottom-bar mode this screen acts as a top-level page, so Back exits the app instead
        // of returning to the previous screen.
        if (!isTypePageStyleToolbar) {
            Util.exitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
