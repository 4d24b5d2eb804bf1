/*
 * Shows the purchase screen for the good taken from CurrentPurchaseInfoHolder, lets the buyer step
 * through its day tiers and SIM count, applies an optional coupon, and opens
 * PurchaseByNewSimInfoActivity on confirm. initData copies the good's price tiers into the
 * parallel copies and prices lists and takes the starting tier from the good's index. Each later
 * change (a tier step, a SIM count step, a coupon accepted or removed) moves index, day,
 * originPrice, simAmount or the coupon fields and then calls updateCost. updateCost redraws the
 * totals and writes the prices, coupon amount, day count and SIM count back onto the good and sim
 * info objects from the holder. onCreate must run initData before initView, because the views are
 * filled from the fields initData sets.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.response.coupon.CheckCouponResponse;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.asynctask.CheckCouponTask;
import com.garrelin.ultrasim.controller.ErrorSimController;
import com.garrelin.ultrasim.model.PurchaseBySimInfo;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;
import java.util.List;

public class PurchaseByNewSImActivity extends BaseActivity {
    /**
     * Good taken from CurrentPurchaseInfoHolder; updateCost writes the computed prices, coupon
     * amount and day count onto it, and the coupon callbacks set or clear its coupon code.
     */
    private GetGoodDetailResponse.GoodDetailBean currentPurchaseGood;
    /**
     * Order details from CurrentPurchaseInfoHolder; this screen sets only its SIM count, and it
     * does so through updateCost.
     */
    private PurchaseBySimInfo simInfo;

    private ErrorSimController errorSimController;
    private ImageView imageView;
    private TextView txtTitle,
            txtPrice,
            txtPerDay,
            txtPerDayInfo,
            txtChooseDayTitle,
            txtConfirm,
            txtTotal,
            txtNumChooseDay,
            txtNumChooseSimAmount,
            txtCouponTitle,
            txtCouponAmount,
            txtCouponInvalid,
            txtCouponNotSuitable;
    private String productName, urlProductImage;
    private View layoutChooseDay,
            rlLessChooseDay,
            rlPlusChooseDay,
            rlLessChooseSimAmount,
            rlPlusChooseSimAmount,
            layoutCouponInfo,
            layoutCouponInput,
            btnCouponConfirm,
            imgDelete;
    private EditText edtCoupon;
    private String countryCode;

    /**
     * isFixedSet marks a good of category "111", whose per-day text and day chooser are hidden and
     * which gets the not-suitable notice instead of a coupon check; isCouponEnabled is set only by
     * onEnableCoupon and cleared only by resetCoupon.
     */
    private boolean isFixedSet, isCouponEnabled;
    /**
     * index points into copies and prices, and day and originPrice are re-read from those lists at
     * index in initData and in both tier handlers, so the three move together; couponSpecDay is
     * the minimum day count of the accepted coupon.
     */
    private int day, index, originPrice, couponSpecDay;
    private int simAmount = 1; // DEFAULT 1

    /**
     * Parallel lists built from the good's price tiers as strings: copies[i] is the day count and
     * prices[i] the retail price of tier i, and each is parsed back to int when a tier is chosen.
     */
    private List<String> copies = new ArrayList<>();
    private List<String> prices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_by_new_sim);
        // initData must come first because initView reads productName, prices, countryCode and the
        // image URL; updateCost then fills the totals once before any tap.
        initData();
        initView();
        updateCost();
    }

    private void initData() {
        currentPurchaseGood = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        // A coupon belongs to the screen that accepted it, so each opens without one.
        currentPurchaseGood.setCouponCode(null);
        simInfo = CurrentPurchaseInfoHolder.getSimInfo();

        isFixedSet = currentPurchaseGood.getGood_category().equals("111");
        index = currentPurchaseGood.getIndex();
        // Each price tier adds one entry to both lists in the order the good supplies them, so one
        // index names the same tier in both.
        for (GetGoodDetailResponse.GoodDetailBean.PricesBean entity : currentPurchaseGood.getPrices()) {
            copies.add(String.valueOf(entity.getCopies()));
            prices.add(String.valueOf(entity.getRetailPrice()));
        }
        productName = currentPurchaseGood.getName();
        // The good's index must be a valid tier position, since it selects the starting day and
        // price here and a parse or range failure would stop the screen from opening.
        day = Integer.parseInt(copies.get(index));
        originPrice = Integer.parseInt(prices.get(index));
        countryCode = currentPurchaseGood.getCountry_code();
        urlProductImage = currentPurchaseGood.getBackground_url();

    }

    @Override
    protected void initView() {
        setBtnBack();
        showServiceButton();
        setHeaderTitle(R.string.header_title_purchase);

        imageView = findViewById(R.id.image_view);
        txtTitle = findViewById(R.id.txt_title);
        txtPrice = findViewById(R.id.txt_price);
        txtPerDay = findViewById(R.id.txt_per_day);
        txtPerDayInfo = findViewById(R.id.txt_per_day_info);
        txtChooseDayTitle = findViewById(R.id.txt_choose_day_title);
        layoutChooseDay = findViewById(R.id.layout_choose_day);
        rlLessChooseDay = findViewById(R.id.rl_less_choose_day);
        txtNumChooseDay = findViewById(R.id.txt_num_choose_day);
        rlPlusChooseDay = findViewById(R.id.rl_plus_choose_day);
        rlLessChooseSimAmount = findViewById(R.id.rl_less_choose_sim_amount);
        txtNumChooseSimAmount = findViewById(R.id.txt_num_choose_sim_amount);
        rlPlusChooseSimAmount = findViewById(R.id.rl_plus_choose_sim_amount);
        txtTotal = findViewById(R.id.txt_total);
        txtConfirm = findViewById(R.id.txt_confirm);

        layoutCouponInfo = findViewById(R.id.layoutCouponInfo);
        layoutCouponInput = findViewById(R.id.layoutCouponInput);
        btnCouponConfirm = findViewById(R.id.btnCouponConfirm);
        edtCoupon = findViewById(R.id.edtCoupon);
        txtCouponInvalid = findViewById(R.id.txtCouponInvalid);
        txtCouponNotSuitable = findViewById(R.id.txtCouponNotSuitable);
        imgDelete = findViewById(R.id.imgDelete);
        txtCouponAmount = findViewById(R.id.txtCouponAmount);
        txtCouponTitle = findViewById(R.id.txtCouponTitle);

        // The product name is shown converted from Simplified to Traditional Chinese with OpenCC.
        txtTitle.setText(ChineseConverter.convert(productName, ConversionType.S2T, this));
        // This label shows the first tier's price whatever index the screen opened on; the chosen
        // tier's cost appears in txtTotal through updateCost.
        txtPrice.setText(prices.get(0));
        // The minimum order total is 8 on the HK build and 30 elsewhere; handleConfirm uses the
        // same figures, and this notice is hidden on HK.
        final int purchaseLimit = RegionCheckerUtil.checkIsVersionHK() ? 8 : 30;
        TextView txtAmountLimit = findViewById(R.id.txtPurchaseAmountLimit);
        txtAmountLimit.setText(getString(R.string.purchase_amount_limit, purchaseLimit, RegionCheckerUtil.getCurrencyCode()));
        txtAmountLimit.setVisibility(RegionCheckerUtil.checkIsVersionHK() ? View.GONE : View.VISIBLE);

        // Fixed-set goods hide the per-day price text, the day title and the day chooser layout.
        if (isFixedSet) {
            txtPerDay.setVisibility(View.GONE);
            txtPerDayInfo.setVisibility(View.GONE);
            txtChooseDayTitle.setVisibility(View.GONE);
            layoutChooseDay.setVisibility(View.GONE);
        }

        // The image falls through three sources: the good's background URL, then a drawable named
        // after the lowercase country code (getIdentifier gives 0 when no such drawable exists),
        // then R.drawable.yy.
        if (!TextUtils.isEmpty(urlProductImage)) {
            Glide.with(this).load(urlProductImage).into(imageView);
        } else {
            if (!TextUtils.isEmpty(countryCode)) {
                int countryId = getResources().getIdentifier(countryCode.toLowerCase(), "drawable", getPackageName());
                if (countryId > 0) Glide.with(this).load(countryId).into(imageView);
                else Glide.with(this).load(R.drawable.yy).into(imageView);
            } else {
                Glide.with(this).load(R.drawable.yy).into(imageView);
            }
        }

        // Every tap is sent to onClick, which dispatches on the view id.
        btnCouponConfirm.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        rlLessChooseDay.setOnClickListener(this);
        rlPlusChooseDay.setOnClickListener(this);
        rlLessChooseSimAmount.setOnClickListener(this);
        rlPlusChooseSimAmount.setOnClickListener(this);
    }

    /**
     * Recomputes the per-SIM cost from originPrice and the optional coupon, multiplies by
     * simAmount, then shows and stores the result. With originPrice 180, a coupon discount of 80
     * and simAmount 2, costPerSim becomes 100 and then 200, totalDiscount becomes 160, and the
     * stored origin price is 360.
     */
    private void updateCost() {
        int totalDiscount = 0, costPerSim = originPrice;
        // The coupon discount is the gap between this tier's price and the tier below it, so the
        // buyer pays the shorter tier's price. It needs a tier below, day above 1 and at least
        // couponSpecDay. With prices ["100","180"] and index 1, the discount is 80 and costPerSim
        // is 100.
        if (isCouponEnabled && index > 0 && day - 1 > 0 && day >= couponSpecDay) {
            int p1 = Integer.valueOf(prices.get(index));
            int p2 = Integer.valueOf(prices.get(index - 1));
            totalDiscount = p1 - p2;
            costPerSim -= totalDiscount;
        }

        // handle change amount of sim
        costPerSim *= simAmount;
        totalDiscount *= simAmount;

        txtNumChooseDay.setText(getString(R.string.purchase_day_suffix_text, day));
        txtNumChooseSimAmount.setText(getString(R.string.purchase_sim_amount, simAmount));
        txtTotal.setText("$ " + costPerSim + " " + RegionCheckerUtil.getCurrencyCode());
        txtCouponAmount.setText("-" + totalDiscount);

        // The origin price is rebuilt as amount paid plus discount, which always equals
        // originPrice times simAmount whether or not the coupon applied.
        currentPurchaseGood.setOriginPrice(costPerSim + totalDiscount);
        currentPurchaseGood.setRealPrice(costPerSim);
        currentPurchaseGood.setCouponAmount(totalDiscount);
        // setNum receives the tier's day count, not the SIM count; the SIM count goes onto simInfo
        // below.
        currentPurchaseGood.setNum(day);

        simInfo.setSimAmount(simAmount);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class sees every tap before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_less_choose_day:
                handleChooseDayLess();
                break;
            case R.id.rl_plus_choose_day:
                handleChooseDayPlus();
                break;
            case R.id.rl_less_choose_sim_amount:
                handleChooseSimAmountLess();
                break;
            case R.id.rl_plus_choose_sim_amount:
                handleChooseSimAmountPlus();
                break;
            case R.id.txt_confirm:
                handleConfirm();
                break;

            // coupon
            case R.id.btnCouponConfirm:
                handleCheckCoupon();
                break;
            case R.id.imgDelete:
                resetCoupon();
                break;
        }
    }

    private void handleChooseDayLess() {
        // The floor is checked on the day value: HK cannot go below 4 days, elsewhere below 1.
        // A single-tier good never moves, and the first tier has no tier below it.
        int minLimit = RegionCheckerUtil.checkIsVersionHK() ? 4 : 1;
        if (day <= minLimit) return;
        if (copies.size() <= 1 || index <= 0) return;
        // Moves to the next lower tier and reloads its day and price from the lists before
        // recomputing.
        index--;
        day = Integer.parseInt(copies.get(index));
        originPrice = Integer.parseInt(prices.get(index));
        updateCost();
    }

    /**
     * Steps to the next longer tier unless the last tier is already chosen, then reloads its day
     * and price and recomputes; no region limit is checked on the way up.
     */
    private void handleChooseDayPlus() {
        if (index == copies.size() - 1) return;
        index++;
        day = Integer.parseInt(copies.get(index));
        originPrice = Integer.parseInt(prices.get(index));
        updateCost();
    }

    /**
     * The SIM count never drops below 1.
     */
    private void handleChooseSimAmountLess() {
        if (simAmount <= 1) return;
        simAmount--;
        updateCost();
    }

    /**
     * Raises the SIM count with no upper bound here; the order total is checked only in
     * handleConfirm.
     */
    private void handleChooseSimAmountPlus() {
        simAmount++;
        updateCost();
    }

    /**
     * Fixed-set goods never reach the server check and only get the not-suitable notice.
     */
    private void handleCheckCoupon() {
        boolean isFixedSet = currentPurchaseGood.getGood_category().equals("111");
        if (isFixedSet) {
            txtCouponNotSuitable.setVisibility(View.VISIBLE);
            return;
        }

        // Hides any earlier invalid notice before a new attempt; an empty code shows it again
        // without sending a request.
        txtCouponInvalid.setVisibility(View.GONE);
        String couponId = edtCoupon.getText().toString();
        if (TextUtils.isEmpty(couponId)) {
            txtCouponInvalid.setVisibility(View.VISIBLE);
            return;
        }
        // The progress indicator is shown before the asynchronous CheckCouponTask starts and
        // hidden in both callbacks.
        showProgress();
        new CheckCouponTask(couponId, new ApiCallBack() {
            @Override
            public void onApiSuccess(Object responseObject, int tag) {
                hideProgress();
                // The code is stored on the good only after the coupon has been applied, so a
                // failed check leaves no code set.
                onEnableCoupon((CheckCouponResponse.CouponBean) responseObject);
                currentPurchaseGood.setCouponCode(couponId);
            }

            @Override
            public void onApiError(String code, String message, int tag) {
                hideProgress();
                // Error code "5010" picks the duplicate-coupon message; every other code gets the
                // generic invalid message.
                String msg = code.equals("5010") ?
                        getString(R.string.coupon_duplicate) :
                        getString(R.string.coupon_invalid);
                txtCouponInvalid.setText(msg);
                txtCouponInvalid.setVisibility(View.VISIBLE);
                currentPurchaseGood.setCouponCode(null);
            }
        }).execute();
    }

    /**
     * Replaces the input row with the coupon info row, records the coupon's minimum days and
     * recomputes so any discount shows at once; updateCost still gives the discount only when day
     * reaches couponSpecDay.
     */
    private void onEnableCoupon(CheckCouponResponse.CouponBean responseObject) {
        layoutCouponInput.setVisibility(View.GONE);
        layoutCouponInfo.setVisibility(View.VISIBLE);
        txtCouponTitle.setText(responseObject.getCoupon_name());
        couponSpecDay = responseObject.getSpec_days();
        isCouponEnabled = true;
        updateCost();
    }

    /**
     * Restores the input row and drops both the coupon flag and the stored code, so updateCost
     * prices without a discount.
     */
    private void resetCoupon() {
        layoutCouponInput.setVisibility(View.VISIBLE);
        layoutCouponInfo.setVisibility(View.GONE);
        isCouponEnabled = false;
        currentPurchaseGood.setCouponCode(null);
        updateCost();
    }

    /**
     * Two checks run before moving on: a coupon whose minimum days exceed the chosen day blocks
     * confirm, and outside HK a real price under 30 blocks it. Outside HK a real price of 25 shows
     * the limit message and 30 passes; on HK the 8 appears only in the message text.
     */
    private void handleConfirm() {
        if (isCouponEnabled && day < couponSpecDay) {
            String msg = getString(R.string.coupon_not_achieve_spec_day);
            showErrorCustomMsg(msg, true);
            return;
        }
        int amountLimit = RegionCheckerUtil.checkIsVersionHK() ? 8 : 30;
        String msg = getString(R.string.purchase_amount_limit, amountLimit, RegionCheckerUtil.getCurrencyCode());
        if (currentPurchaseGood.getRealPrice() < amountLimit && !RegionCheckerUtil.checkIsVersionHK()) {
            showErrorCustomMsg(msg, true);
            return;
        }
        // Opens the order-information screen.
        Util.launch(this, PurchaseByNewSimInfoActivity.class);
    }

    /**
     * Builds a new ErrorSimController for each message; with isShowButton true it also passes the
     * cancel text and a true flag, and both callers here pass true.
     */
    private void showErrorCustomMsg(String msg, boolean isShowButton) {
        if (!isShowButton) {
            errorSimController = new ErrorSimController(this,
                    getString(R.string.error),
                    msg);
        } else {
            errorSimController = new ErrorSimController(this,
                    getString(R.string.error),
                    msg,
                    getString(R.string.cancel_text), true);
        }
        errorSimController.show();
    }
}
