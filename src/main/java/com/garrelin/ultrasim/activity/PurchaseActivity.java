/*
 * Confirms a purchase of the good held in CurrentPurchaseInfoHolder, with the selected day tier,
 * the SIM being topped up and an optional coupon. initData copies the held good's tiers and
 * starting index, and initView binds the views. updateCost then computes the total and writes the
 * price, coupon and day figures back onto the same held good object. A coupon is checked with
 * CheckCouponTask. When it is accepted, updateCost discounts tiers that reach the coupon's day
 * count. handleBuy checks the coupon's day rule and the minimum amount before opening
 * PaymentActivity.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.response.coupon.CheckCouponResponse;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.asynctask.CheckCouponTask;
import com.garrelin.ultrasim.controller.ErrorSimController;
import com.garrelin.ultrasim.controller.RemoveSimController;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;
import com.garrelin.ultrasim.utils.Util;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;

public class PurchaseActivity extends BaseActivity {

    int num;
    private RelativeLayout rlLess;
    private RelativeLayout rlPlus;
    /**
     * Parallel per-tier lists, rebuilt from the held good. index selects the entry; num and
     * originPrice are its parsed values before any coupon.
     */
    private ArrayList<String> copies = new ArrayList<String>();
    private ArrayList<String> prices = new ArrayList<String>();
    private String productName;
    private TextView txtNum;
    private TextView txtTitle;
    private TextView txtTotal;
    private TextView txtPrice;
    private TextView txtSimNo;
    private TextView txtSimDate;
    private String simIccId;
    private String simExpirationDate;
    private int iTypeSim;
    private int index;
    int originPrice;
    private GetGoodDetailResponse.GoodDetailBean currentPurchaseGood;
    private boolean isFixedSet;
    private TextView txtPerDay;
    private TextView txtPerDayInfo;
    private View layoutNum;
    private View layoutCouponInfo;
    private Button btnCouponConfirm;
    private EditText edtCoupon;
    private TextView txtCouponInvalid;
    private TextView txtCouponNotSuitable;
    /**
     * Minimum day count the accepted coupon requires. It is read only while isCouponEnabled is
     * true.
     */
    private int couponSpecDay;
    private boolean isCouponEnabled;
    private TextView txtCouponTitle;
    private TextView txtCouponAmount;
    private View layoutCouponInput;
    private View imgDelete;
    private ErrorSimController errorSimController;
    RemoveSimController removeSimController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchase);
        // initView needs isFixedSet, productName and prices from initData. updateCost needs the
        // bound views, so the three calls must stay in this order.
        initData();
        initView();
        updateCost();
    }

    private void initData() {
        // The intent must carry extras, or getExtras() is null. Any type other than 1001 reads the
        // second SIM slot.
        iTypeSim = getIntent().getExtras().getInt("type_sim");
        // sim type 1001 is stored in the first slot
        simIccId = SharedPreferenceUtil.getInstance(this).getSimIccId().get(iTypeSim == 1001 ? 0 : 1);
        simExpirationDate = SharedPreferenceUtil.getInstance(this).getSimExpirationDate().get(iTypeSim == 1001 ? 0 : 1);
        // The holder must already contain a good. ProductDetailActivity stores one when its buy
        // button is pressed.
        currentPurchaseGood = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        // A coupon belongs to the screen that accepted it, so each opens without one.
        currentPurchaseGood.setCouponCode(null);
        isFixedSet = currentPurchaseGood.getGood_category().equals("111");
        // Starts at the tier the detail screen had selected, not at the first tier.
        index = currentPurchaseGood.getIndex();
        for (GetGoodDetailResponse.GoodDetailBean.PricesBean priceBean :
                currentPurchaseGood.getPrices()) {
            copies.add(String.valueOf(priceBean.getCopies()));
            prices.add(String.valueOf(priceBean.getRetailPrice()));
        }
        productName = currentPurchaseGood.getName();
        num = Integer.parseInt(copies.get(index));
        originPrice = Integer.parseInt(prices.get(index));
    }

    @Override
    protected void initView() {
        setBtnBack();
        Log.d("<>", "purchase");
        if (isFixedSet) {
            showServiceButton();
        } else {
            showServiceButton(Util.dp2px(100));
        }
        setHeaderTitle(R.string.header_title_purchase);
        txtTitle = findViewById(R.id.txt_title);
        txtTotal = findViewById(R.id.txt_total);
        txtPrice = findViewById(R.id.txt_price);
        txtNum = findViewById(R.id.txt_num);
        txtPerDay = findViewById(R.id.txtPerDay);
        txtPerDayInfo = findViewById(R.id.txtPerDayInfo);
        layoutNum = findViewById(R.id.layoutNum);
        rlLess = findViewById(R.id.rl_less);
        rlLess.setOnClickListener(this);
        rlPlus = findViewById(R.id.rl_plus);
        rlPlus.setOnClickListener(this);
        txtSimNo = findViewById(R.id.txt_sim_no);
        txtSimDate = findViewById(R.id.txt_sim_date);
        findViewById(R.id.txt_buy).setOnClickListener(this);

        txtTitle.setText(ChineseConverter.convert(productName, ConversionType.S2T, this));
        // Always shows the first tier's price. The +/- buttons change only txtNum and txtTotal.
        txtPrice.setText(prices.get(0));
        txtSimNo.setText(simIccId);
        txtSimDate.setText(getString(R.string.mysim_card_expired_format, simExpirationDate));

        layoutCouponInfo = findViewById(R.id.layoutCouponInfo);
        layoutCouponInput = findViewById(R.id.layoutCouponInput);
        btnCouponConfirm = findViewById(R.id.btnCouponConfirm);
        edtCoupon = findViewById(R.id.edtCoupon);
        txtCouponInvalid = findViewById(R.id.txtCouponInvalid);
        txtCouponNotSuitable = findViewById(R.id.txtCouponNotSuitable);
        btnCouponConfirm.setOnClickListener(this);
        imgDelete = findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(this);
        txtCouponAmount = findViewById(R.id.txtCouponAmount);
        txtCouponTitle = findViewById(R.id.txtCouponTitle);

        if (isFixedSet) {
            txtPerDay.setVisibility(View.GONE);
            txtPerDayInfo.setVisibility(View.GONE);
            layoutNum.setVisibility(View.GONE);
        }
        TextView txtPurchaseAmountLimit = findViewById(R.id.txtPurchaseAmountLimit);
        // The limit shown is 30 outside the HK version. In the HK version the text is hidden, just
        // as handleBuy enforces no limit there.
        txtPurchaseAmountLimit.setText(getString(R.string.purchase_amount_limit, RegionCheckerUtil.checkIsVersionHK()?8:30, RegionCheckerUtil.getCurrencyCode()));
        txtPurchaseAmountLimit.setVisibility(RegionCheckerUtil.checkIsVersionHK()? View.GONE : View.VISIBLE);
    }

    private void handleLess() {
        // Same bounds as in ProductDetailActivity: the selector stops at index 0 and at the last
        // tier, and updateCost recomputes any coupon.
        if ((num <= 1) || copies.size() <= 1 || index <= 0) return;
        index -= 1;
        num = Integer.parseInt(copies.get(index));
        originPrice = Integer.parseInt(prices.get(index));
        updateCost();
    }

    private void handlePlus() {
        if (index == copies.size() - 1) return;
        index += 1;
        num = Integer.parseInt(copies.get(index));
        originPrice = Integer.parseInt(prices.get(index));
        updateCost();
    }

    /**
     * Without a coupon the total is the tier's retail price. Example with a coupon: prices
     * ["10","18","25"], index 2 and num 30 with couponSpecDay 7 give couponAmount 25−18=7 and
     * realPrice 18, which is the previous tier's price. At index 0, or with num 1, the amount
     * stays 0.
     */
    private void updateCost() {
        int realPrice = originPrice;
        int couponAmount = 0;
        // the coupon takes off the price difference to the previous tier; the first tier has none
        if (isCouponEnabled && index > 0 && (num - 1 > 0) && num >= couponSpecDay) {
            couponAmount = Integer.valueOf(prices.get(index)) - Integer.valueOf(prices.get(index - 1));
            realPrice = originPrice - couponAmount;
        }
        txtNum.setText(getString(R.string.purchase_day_suffix_text, num));
        txtTotal.setText("$ " + realPrice+" "+ RegionCheckerUtil.getCurrencyCode());
        txtCouponAmount.setText("-" + couponAmount);
        // Stores the figures on the shared good, so handleBuy reads getRealPrice from the latest
        // calculation.
        currentPurchaseGood.setOriginPrice(originPrice);
        currentPurchaseGood.setRealPrice(realPrice);
        currentPurchaseGood.setCouponAmount(couponAmount);
        currentPurchaseGood.setNum(num);
    }

    private void handleBuy() {
        // An accepted coupon blocks buying until the selected tier reaches its day count. The user
        // must step up or remove the coupon.
        if (isCouponEnabled && num < couponSpecDay) {
            showErrorCustomMsg(getString(R.string.coupon_not_achieve_spec_day), true);
            return;
        }
        // priceLimit is 8 in the HK version, but the check only runs outside HK. There a realPrice
        // of 25 is refused because it is below 30.
        int priceLimit = RegionCheckerUtil.checkIsVersionHK()?8:30;
        if(currentPurchaseGood.getRealPrice() < priceLimit && !RegionCheckerUtil.checkIsVersionHK()) {
            showErrorCustomMsg(getString(R.string.purchase_amount_limit, priceLimit, RegionCheckerUtil.getCurrencyCode()), true);
            return;
        }
        Bundle bundle = new Bundle();
        // The purchase type is passed as 2, and PaymentActivity works from the good held in
        // CurrentPurchaseInfoHolder.
        bundle.putInt("bundle_key_type_purchase", 2);
        Util.launch(this, PaymentActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open remove-SIM dialog first and leaves the screen only when none is
        // showing.
        if (removeSimController != null && removeSimController.isShowing()) {
            removeSimController.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_less:
                handleLess();
                break;
            case R.id.rl_plus:
                handlePlus();
                break;
            case R.id.txt_buy:
                handleBuy();
                break;
            case R.id.btnCouponConfirm:
                handleCheckCoupon();
                break;
            case R.id.imgDelete:
                resetCoupon();
                break;
        }
    }

    private void handleCheckCoupon() {
        // Fixed-set goods reject every coupon locally, before any request is made.
        if (currentPurchaseGood.getGood_category().equals("111")) {
            txtCouponNotSuitable.setVisibility(View.VISIBLE);
            return;
        }
        // Clears any earlier error first. Empty input shows the invalid message without calling
        // the server.
        txtCouponInvalid.setVisibility(View.GONE);
        final String couponId = edtCoupon.getText().toString();
        if(TextUtils.isEmpty(couponId)) {
            txtCouponInvalid.setVisibility(View.VISIBLE);
            return;
        }
        showProgress();
        new CheckCouponTask(couponId, new ApiCallBack() {
            @Override
            public void onApiSuccess(Object result, int tag) {
                hideProgress();
                onEnableCoupon((CheckCouponResponse.CouponBean) result);
                // The code is saved on the good only after the server accepts it, and
                // onEnableCoupon has already recalculated the price.
                currentPurchaseGood.setCouponCode(couponId);
            }

            @Override
            public void onApiError(String errCode, String errMsg, int tag) {
                hideProgress();
                // Error code "5010" shows the duplicate-coupon text. Any other code shows the
                // invalid-coupon text.
                String message = errCode.equals("5010")? getString(R.string.coupon_duplicate) : getString(R.string.coupon_invalid);
                txtCouponInvalid.setText(message);
                txtCouponInvalid.setVisibility(View.VISIBLE);
                currentPurchaseGood.setCouponCode(null);
            }
        }).execute();
    }

    /**
     * Swaps the input row for the coupon info panel, records the day requirement and recalculates,
     * so the discount appears at once.
     */
    private void onEnableCoupon(CheckCouponResponse.CouponBean couponBean) {
        layoutCouponInput.setVisibility(View.GONE);
        layoutCouponInfo.setVisibility(View.VISIBLE);
        txtCouponTitle.setText(couponBean.getCoupon_name());
        couponSpecDay = couponBean.getSpec_days();
        isCouponEnabled = true;
        updateCost();
    }

    /**
     * Undoes onEnableCoupon and clears the code on the good. updateCost then restores the
     * undiscounted total.
     */
    private void resetCoupon() {
        layoutCouponInput.setVisibility(View.VISIBLE);
        layoutCouponInfo.setVisibility(View.GONE);
        isCouponEnabled = false;
        currentPurchaseGood.setCouponCode(null);
        updateCost();
    }

    /**
     * Every call in this class passes true, which builds the dialog that also has a cancel button.
     */
    private void showErrorCustomMsg(String msg, boolean isCancelable) {
        if (!isCancelable) {
            errorSimController = new ErrorSimController(this, getString(R.string.error), msg);
        } else {
            errorSimController = new ErrorSimController(this, getString(R.string.error), msg, getString(R.string.cancel_text), true);
        }
        errorSimController.show();
    }
}
