/*
 * Shows the details of one good and lets the user step through its price tiers before buying. The
 * product id comes from the launching intent, and GetGoodDetailTask fetches the detail. Its
 * success callback fills the tier lists, binds the views and draws the first tier. The +/- buttons
 * move an index through the parallel copies and prices lists. Buy stores the good, with the chosen
 * index, in CurrentPurchaseInfoHolder, where PurchaseActivity reads it back. A later RESULT_OK for
 * request 10104 opens PurchaseActivity with the product id and index.
 */
package com.garrelin.ultrasim.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.asynctask.GetGoodDetailTask;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity {

    private String urlProductImage;
    @Nullable
    private String mProductId;
    RelativeLayout rlLess;
    RelativeLayout rlPlus;
    ImageView imageView;
    TextView txtNum;
    TextView txtTotal;
    private String productName;
    private String description;
    private int price;
    private int num;
    private GetGoodDetailResponse.GoodDetailBean goodDetailBean;
    /**
     * copies and prices are parallel lists with one entry per price tier. Both hold strings, so
     * each copies and retail price value must print as a whole number for Integer.parseInt to
     * accept it. index names the selected tier; num and price hold its parsed values.
     */
    private List<String> copies = new ArrayList<>();
    private List<String> prices = new ArrayList<>();

    private int index;
    private String countryCode;
    private boolean isFixedSet;
    TextView txtPerDay;
    TextView txtPerDayInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentStatusbar();
        setContentView(R.layout.layout_product_detail);
        initData();
    }

    /**
     * On API 19–20 this only makes the status bar translucent. From API 21 that flag is cleared
     * again, the layout is extended under the status bar, and the bar is painted fully
     * transparent.
     */
    private void transparentStatusbar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            mProductId = getIntent().getExtras().getString("bundle_key_product_id");
            showProgress();
            // Without extras no request is made and the screen stays empty.
            new GetGoodDetailTask(mProductId, new ApiCallBack() {
                @Override
                public void onApiSuccess(Object result, int tag) {
                    // Views are bound only here, through initView, so every view field stays null
                    // until the detail arrives. setData and updatePrice write to views found by
                    // initView, so they must run after it.
                    goodDetailBean = (GetGoodDetailResponse.GoodDetailBean) result;
                    for (GetGoodDetailResponse.GoodDetailBean.PricesBean priceBean : goodDetailBean.getPrices()) {
                        copies.add(String.valueOf(priceBean.getCopies()));
                        prices.add(String.valueOf(priceBean.getRetailPrice()));
                    }
                    productName = ChineseConverter.convert(goodDetailBean.getName(), ConversionType.S2T, ProductDetailActivity.this);
                    description = ChineseConverter.convert(goodDetailBean.getDescription(), ConversionType.S2T, ProductDetailActivity.this);

                    // A newly loaded good always starts at its first tier.
                    index = 0;
                    num = Integer.parseInt(copies.get(index));
                    price = Integer.parseInt(prices.get(index));
                    countryCode = goodDetailBean.getCountry_code();
                    urlProductImage = goodDetailBean.getBackground_url();
                    // category "111" is a fixed set without selectable day count
                    isFixedSet = goodDetailBean.getGood_category().equals("111");
                    initView();
                    setData();
                    updatePrice();
                    hideProgress();
                }

                @Override
                public void onApiError(String errCode, String errMsg, int tag) {
                    // On failure only the progress is hidden. initView never runs, so the views
                    // stay unbound and the buttons get no listeners.
                    hideProgress();
                }
            }).execute();
        }
    }

    /**
     * Picks the image in this order: the background URL; then a drawable named after the
     * lower-cased country code (for example "JP" looks up "jp"); then R.drawable.yy. The
     * description is rendered as HTML.
     */
    private void setData() {
        txtTitle.setText(productName);
        txtPrice.setText("" + price);
        txtDescription.setText(Html.fromHtml(description));
        if (!TextUtils.isEmpty(urlProductImage)) {
            Glide
                    .with(this)
                    .load(urlProductImage)
                    .into(imageView);
        } else if (!TextUtils.isEmpty(countryCode)) {
            int identifier = getResources().getIdentifier(countryCode.toLowerCase(), "drawable", getPackageName());
            // getIdentifier returns 0 when no drawable has that name, which sends the image to the
            // R.drawable.yy fallback.
            if (identifier > 0) {
                Glide
                        .with(this)
                        .load(identifier)
                        .into(imageView);
            } else {
                Glide
                        .with(this)
                        .load(R.drawable.yy)
                        .into(imageView);
            }
        } else {
            Glide
                    .with(this)
                    .load(R.drawable.yy)
                    .into(imageView);
        }
    }

    /**
     * Refreshes the day count and the total with the selected tier's num and price, followed by
     * the region's currency code.
     */
    private void updatePrice() {
        txtNum.setText(getString(R.string.purchase_day_suffix_text, num));
        txtTotal.setText("$ " + price + " " + RegionCheckerUtil.getCurrencyCode());
    }

    @Nullable
    TextView txtTitle;
    TextView txtDescription;
    @Nullable
    TextView txtPrice;

    @Override
    protected void initView() {
        setBtnBack();
        // Fixed sets call showServiceButton with no argument. Other goods pass 100 dp converted to
        // pixels.
        if (isFixedSet) {
            showServiceButton();
        } else {
            showServiceButton(Util.dp2px(100));
        }
        txtTitle = findViewById(R.id.txt_title);
        txtTotal = findViewById(R.id.txt_total);
        txtPrice = findViewById(R.id.txt_price);
        txtDescription = findViewById(R.id.txt_description);
        txtNum = findViewById(R.id.txt_num);
        txtPerDay = findViewById(R.id.txtPerDay);
        txtPerDayInfo = findViewById(R.id.txtPerDayInfo);
        View layoutNum = findViewById(R.id.layoutNum);
        imageView = findViewById(R.id.image_view);
        // Fixed sets hide the per-day texts and the day selector, so rl_less and rl_plus cannot be
        // reached there.
        if (isFixedSet) {
            txtPerDay.setVisibility(View.GONE);
            txtPerDayInfo.setVisibility(View.GONE);
            layoutNum.setVisibility(View.GONE);
        }
        rlLess = findViewById(R.id.rl_less);
        rlLess.setOnClickListener(this);
        rlPlus = findViewById(R.id.rl_plus);
        rlPlus.setOnClickListener(this);
        findViewById(R.id.txt_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_less:
                handleLess();
                break;
            case R.id.rl_plus:
                handlePlus();
                break;
            case R.id.txt_buy:
                // handleBuy launches RechargeSelectActivity, and the good is then saved with the
                // current index. PurchaseActivity.initData takes its starting tier from that saved
                // index.
                handleBuy();
                storeTempCurrentPurchaseGood();
            default:
                break;
        }
    }

    private void handleLess() {
        // Does nothing at the first tier or when only one tier exists. For example, with copies
        // ["1","7","30"] and index 1, this moves to index 0, which gives num 1.
        if ((num <= 1) || copies.size() <= 1 || index <= 0) return;
        index -= 1;
        num = Integer.parseInt(copies.get(index));
        price = Integer.parseInt(prices.get(index));
        updatePrice();
    }

    private void handlePlus() {
        // Stops at the last tier. With three tiers, index 2 is the highest reachable.
        if (index == copies.size() - 1) return;
        index += 1;
        num = Integer.parseInt(copies.get(index));
        price = Integer.parseInt(prices.get(index));
        updatePrice();
    }

    private void handleBuy() {
        Util.launch(this, RechargeSelectActivity.class);
    }

    private void storeTempCurrentPurchaseGood() {
        goodDetailBean.setIndex(index);
        CurrentPurchaseInfoHolder.setCurrentPurchaseGood(goodDetailBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the product id and the selected tier index, so PurchaseActivity can be reached
        // once request 10104 reports success.
        if (requestCode == 10104 && resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_product_id", mProductId);
            bundle.putInt("bundle_key_price_bean_index", index);
            Util.launch(this, PurchaseActivity.class, bundle);
        }
    }

}
