/*
 * Shows the details of one SIM order that arrives in the launching intent's extras under
 * "order_detail_info". onCreate sets the layout and then runs three steps in a fixed order.
 * initData reads the order, initView sets up the header and binds every view field, and updateView
 * copies the order's fields into those views. updateView depends on both earlier steps, because it
 * reads orderDetailInfo and writes to the bound views.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.model.CurrentOrderDetail;
import com.garrelin.ultrasim.utils.StringUtil;

public class SimDetailActivity extends BaseActivity {
    private TextView txtUseStatus;
    private TextView txtOrderDate;
    private TextView txtOrderNo;
    private TextView txtName;
    private TextView txtUseday;
    private TextView txtOrderCost;
    private TextView txtOrderPayStatus;
    private TextView txtBegin;
    private TextView txtEnd;
    private TextView txtOrderTotalDay;
    private TextView txtOrderCanuseday;
    private TextView txtOriginPrice;
    private TextView txtCouponAmount;
    private View layoutUseDay;
    /**
     * Set only by initData from the intent extras, and stays null when the intent carries no
     * extras.
     */
    private CurrentOrderDetail orderDetailInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sim_detail);

        initData();
        initView();
        updateView();
    }

    private void initData() {
        if (getIntent().getExtras() == null) return;

        // Bundle.getSerializable returns null for a missing key, and the cast expects the extra to
        // have been stored as a CurrentOrderDetail.
        orderDetailInfo = (CurrentOrderDetail)getIntent().getExtras().getSerializable("order_detail_info");
    }

    @Override
    protected void initView() {
        // setHeaderTitle, showServiceButton and setBtnBack are inherited rather than defined here,
        // so the header setup comes from the base activity.
        setHeaderTitle(R.string.header_title_sim_detail);
        showServiceButton();
        setBtnBack();

        txtUseStatus = findViewById(R.id.txt_use_status);
        txtOrderDate = findViewById(R.id.txt_order_date);
        txtOrderNo = findViewById(R.id.txt_order_no);
        txtName = findViewById(R.id.txt_name);
        txtUseday = findViewById(R.id.txt_useday);
        txtOrderCost = findViewById(R.id.txt_order_cost);
        txtOrderPayStatus = findViewById(R.id.txt_order_pay_status);
        txtBegin = findViewById(R.id.txt_begin);
        txtEnd = findViewById(R.id.txt_end);
        txtOrderTotalDay = findViewById(R.id.txt_order_total_day);
        txtOrderCanuseday = findViewById(R.id.txt_order_canuseday);
        txtOriginPrice = findViewById(R.id.txt_origin_price);
        txtCouponAmount = findViewById(R.id.txt_coupon_amount);
        layoutUseDay = findViewById(R.id.layout_useday);
    }

    private void updateView() {
        txtOrderDate.setText(orderDetailInfo.getCreateAt());
        txtOrderNo.setText(orderDetailInfo.getOrderNo());
        txtName.setText(orderDetailInfo.getGoodDisplayName());

        // The use-day row is made visible only when a category is present and differs from "111".
        // For a null category or "111", the row keeps the visibility the layout gave it. The row's
        // text is the copies count passed through the day format string.
        if (orderDetailInfo.getGoodCategory() != null && !orderDetailInfo.getGoodCategory().equals("111")) {
            layoutUseDay.setVisibility(View.VISIBLE);
            txtUseday.setText(String.format(getString(R.string.sim_detail_day_format), orderDetailInfo.getCopies()));
        }

        // Each of the three amounts is formatted together with the order's currency. A null amount
        // leaves its TextView untouched, so it keeps whatever text the layout set.
        if (orderDetailInfo.getOriginPrice() != null) {
            txtOriginPrice.setText(StringUtil.formatCurrencyWithCustomSuffix(orderDetailInfo.getOriginPrice(), orderDetailInfo.getCurrency()));
        }

        if (orderDetailInfo.getCouponAmount() != null) {
            txtCouponAmount.setText(StringUtil.formatCurrencyWithCustomSuffix(orderDetailInfo.getCouponAmount(), orderDetailInfo.getCurrency()));
        }

        if (orderDetailInfo.getPrice() != null) {
            txtOrderCost.setText(StringUtil.formatCurrencyWithCustomSuffix(orderDetailInfo.getPrice(), orderDetailInfo.getCurrency()));
        }

        // The payment status always reads as paid, and no field of the order is consulted for it.
        txtOrderPayStatus.setText(getString(R.string.paid));
        // A null start or end time shows the prefix_dash string instead of a time, for example
        // when the plan has not been scheduled yet.
        txtBegin.setText(orderDetailInfo.getPlanStartTime() == null ? getString(R.string.prefix_dash) : orderDetailInfo.getPlanStartTime());
        txtEnd.setText(orderDetailInfo.getPlanEndTime() == null ? getString(R.string.prefix_dash) : orderDetailInfo.getPlanEndTime());
        // A null day count passes an empty string to the day format in place of the number, so the
        // format text is still shown.
        txtOrderTotalDay.setText(String.format(getString(R.string.sim_detail_day_format), orderDetailInfo.getTotalDays() != null ? orderDetailInfo.getTotalDays() : ""));
        txtOrderCanuseday.setText(String.format(getString(R.string.sim_detail_day_format), orderDetailInfo.getRemainingDays() != null ? orderDetailInfo.getRemainingDays() : ""));

        // Plan status arrives as a string; any value other than "0" to "3" leaves the status text
        // unchanged.
        if (orderDetailInfo.getPlanStatus() != null) {
            switch(orderDetailInfo.getPlanStatus()) {
                case "0":
                    txtUseStatus.setText(getString(R.string.mysim_status_nonuse));
                    break;
                case "1":
                    txtUseStatus.setText(getString(R.string.mysim_status_inuse));
                    break;
                case "2":
                    txtUseStatus.setText(getString(R.string.mysim_status_used));
                    break;
                case "3":
                    txtUseStatus.setText(getString(R.string.mysim_status_cancel));
                    break;
            }
        }
    }
}
