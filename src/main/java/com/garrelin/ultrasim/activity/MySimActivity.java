/*
 * Shows the orders held on one SIM card. It reads the card's ICCID and expiry date from stored
 * preferences, then chains two background requests: used status first, then order info. Both
 * results arrive in onApiSuccess, told apart by tag. The used-status list (beans) is stored before
 * the order-info request starts, because setCurrentOrderDetail and the adapter both look up each
 * order's status in it. The close button opens a removal dialog, back closes that dialog before
 * leaving, and tapping a row opens SimDetailActivity with that row's merged detail.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.request.TradeDataIccIdString;
import com.garrelin.ultrasim.api.response.order.GetSimOrderInfoResponse;
import com.garrelin.ultrasim.api.response.order.GetSimUsedStatusResponse;
import com.garrelin.ultrasim.asynctask.GetSimOrderInfoTask;
import com.garrelin.ultrasim.asynctask.GetSimUsedStatusTask;
import com.garrelin.ultrasim.controller.RemoveSimController;
import com.garrelin.ultrasim.model.CurrentOrderDetail;
import com.garrelin.ultrasim.model.OrderInfo;
import com.garrelin.ultrasim.model.SimUsedStatusSubOrder;
import com.garrelin.ultrasim.model.TransferBean;
import com.garrelin.ultrasim.utils.DateUtil;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;
import com.garrelin.ultrasim.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MySimActivity extends BaseActivity implements ApiCallBack {

    private final static String TAG = MySimActivity.class.getSimpleName();

    /**
     * Holds the "type_sim" extra. The value 1001 selects index 0 of the stored ICCID and expiry
     * lists, and any other value selects index 1. It is also passed to RemoveSimController.
     */
    private int typeSim;
    private String simIccId;

    TextView txtSimNo, txtSimDate;

    RemoveSimController removeSimController;

    /**
     * Status entries from the used-status response, replaced when the tag 4 response arrives. It
     * starts as an empty list, so a bind before that response loops over nothing.
     */
    List<TransferBean> beans = new ArrayList<>();
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    /**
     * Rows backing mAdapter. setCurrentOrderDetail rebuilds this list in place, so the adapter
     * keeps reading the same list object.
     */
    List<CurrentOrderDetail> currentOrderDetailList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_sim);

        // initView must run first, because initData writes into txtSimNo and txtSimDate, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        setBtnBack();
        setHeaderTitle(R.string.header_title_set_order);
        showServiceButton();
        setMenu(2);

        findViewById(R.id.btn_close).setOnClickListener(this);
        txtSimNo = findViewById(R.id.txt_sim_no);
        txtSimDate = findViewById(R.id.txt_sim_date);

        RecyclerView recycleView = findViewById(R.id.recycler_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is set by its field initializer, so it already exists here. Until data arrives,
        // getItemCount returns 0.
        recycleView.setAdapter(mAdapter);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        typeSim = bundle.getInt("type_sim");

        // The same index is used on both stored lists so the ICCID and expiry belong to the same
        // card. For example, typeSim 1001 reads element 0 of each, and 1002 reads element 1.
        simIccId = SharedPreferenceUtil.getInstance(this).getSimIccId().get(typeSim == 1001 ? 0 : 1);
        String expireDate = SharedPreferenceUtil.getInstance(this).getSimExpirationDate().get(typeSim == 1001 ? 0 : 1);

        txtSimNo.setText(simIccId);
        txtSimDate.setText(getString(R.string.mysim_card_expired_format, expireDate));

        // The spinner stays up until the tag 5 response arrives, a tag 4 response has null data,
        // or any error occurs. Each of those paths calls hideProgress.
        showProgress();
        apiGetSimUsedStatus();
    }

    /**
     * Builds the used-status request for simIccId. The reply is handled in onApiSuccess under tag
     * 4.
     */
    private void apiGetSimUsedStatus() {
        TradeDataIccIdString tradeDataIccIdString = new TradeDataIccIdString(simIccId);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setTradeType("F012");
        baseRequest.setTradeTime(DateUtil.getNowDateString());
        baseRequest.setTradeDataIccIdString(tradeDataIccIdString);

        GetSimUsedStatusTask getSimUsedStatusTask = new GetSimUsedStatusTask(this);
        getSimUsedStatusTask.execute(baseRequest);
    }

    /**
     * Called only after a non-null used-status list has been stored, so beans is ready when this
     * reply (tag 5) is merged.
     */
    private void apiGetSimOrderInfo() {
        GetSimOrderInfoTask getSimOrderInfoTask = new GetSimOrderInfoTask(this);
        getSimOrderInfoTask.execute(simIccId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                handleRemove();
                break;
        }
    }

    private void handleRemove() {
        // Created once on first use and reused on later clicks, with finish passed as its
        // callback.
        if (removeSimController == null)
            removeSimController = new RemoveSimController(this, typeSim, this::finish);

        removeSimController.show();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open removal dialog. Only a press with no dialog showing
        // leaves the screen.
        if (removeSimController != null && removeSimController.isShowing()) {
            removeSimController.dismiss();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Builds one row per OrderInfo, in the current order of orderInfoList. Status fields are
     * copied from a TransferBean whose order id equals the row's supplier_order_id, using only its
     * first sub-order. With no match, those fields stay unset. With several matches, the last one
     * wins, because the loop does not break.
     */
    private void setCurrentOrderDetail() {
        // Cleared first so that a repeated order-info response does not append duplicate rows.
        currentOrderDetailList.clear();
        for (OrderInfo orderInfo : orderInfoList) {
            CurrentOrderDetail currentOrderDetail = new CurrentOrderDetail();
            currentOrderDetail.setCreateAt(orderInfo.getCreated_at());
            currentOrderDetail.setPrice(orderInfo.getAmount());
            currentOrderDetail.setCurrency(orderInfo.getCurrency());
            currentOrderDetail.setOriginPrice(orderInfo.getOrigin_price());
            currentOrderDetail.setCouponAmount(orderInfo.getCoupon_amount());
            currentOrderDetail.setGoodCategory(orderInfo.getGood_category());
            currentOrderDetail.setGoodDisplayName(orderInfo.getGood_displayname());
            currentOrderDetail.setSupplierOrderId(orderInfo.getSupplier_order_id());

            for (TransferBean transferBean : beans) {
                if (orderInfo.getSupplier_order_id().equals(transferBean.getOrderId())) {
                    SimUsedStatusSubOrder subOrder = transferBean.getSubOrders().get(0);
                    currentOrderDetail.setPlanStatus(subOrder.getPlanStatus());
                    currentOrderDetail.setOrderNo(transferBean.getOrderId());
                    currentOrderDetail.setSkuName(subOrder.getSkuName());
                    currentOrderDetail.setCopies(subOrder.getCopies());
                    currentOrderDetail.setPlanStartTime(subOrder.getPlanStartTime());
                    currentOrderDetail.setPlanEndTime(subOrder.getPlanEndTime());
                    currentOrderDetail.setTotalDays(subOrder.getTotalDays());
                    currentOrderDetail.setRemainingDays(subOrder.getRemainingDays());
                }
            }

            currentOrderDetailList.add(currentOrderDetail);
        }
    }

    @Override
    public void onApiSuccess(Object body, int tag) {
        // Tag 4 is handled as the used-status response and tag 5 as the order-info
        // response. Any other type is ignored.
        switch (tag) {
            case 4:
                GetSimUsedStatusResponse simUsedStatusResponse = (GetSimUsedStatusResponse) body;
                beans = simUsedStatusResponse.getTradeData();

                // Null trade data ends the chain here: no order-info request is made, and the
                // server message is shown as a toast.
                if (beans != null) {
                    apiGetSimOrderInfo();
                } else {
                    Toast.makeText(this, simUsedStatusResponse.getTradeMsg(), Toast.LENGTH_SHORT).show();
                    hideProgress();
                }

                break;
            case 5:
                // Ends the spinner that initData started.
                hideProgress();

                GetSimOrderInfoResponse simOrderInfoResponse = (GetSimOrderInfoResponse) body;

                orderInfoList = simOrderInfoResponse.getOrderInfoList();
                // Lists of 0 or 1 entries skip the sort. For example, order ids 7, 12, 9 become
                // 12, 9, 7.
                if (orderInfoList.size() > 1) {
                    // newest order (highest order id) first
                    Collections.sort(orderInfoList, new Comparator<OrderInfo>() {
                        @Override
                        public int compare(OrderInfo o1, OrderInfo o2) {
                            if (o1.getOrder_id() > o2.getOrder_id())
                                return -1;
                            else
                                return 1;
                        }
                    });
                }

                // Runs after the sort so the rows follow the sorted order, and before
                // notifyDataSetChanged so the adapter sees the new rows.
                setCurrentOrderDetail();

                mAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onApiError(String errorCode, String errorMessage, int tag) {
        hideProgress();

        // Error code "1000" only hides the spinner. Every other code also opens the failure
        // dialog.
        if (!errorCode.equals("1000")) {
            openApiFailController(errorCode, errorMessage);
        }
    }

    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mysim, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            // position indexes currentOrderDetailList, the same list that getItemCount counts.
            final CurrentOrderDetail orderDetail = currentOrderDetailList.get(position);

            customViewHolder.txtDate.setText(orderDetail.getCreateAt());
            customViewHolder.txtName.setText(orderDetail.getGoodDisplayName());
            customViewHolder.txtNo.setText(orderDetail.getSupplierOrderId());

            String orderId = orderDetail.getSupplierOrderId();
            // A recycled row shows no status until one below is matched.
            customViewHolder.txtStatus.setText(null);
            customViewHolder.txtStatus.setBackground(null);

            // The first bean whose order id matches sets the status, and the break after the
            // switch ends the search.
            for (TransferBean transferBean : beans) {
                if (transferBean.getOrderId().equals(orderId)) {
                    List<SimUsedStatusSubOrder> subOrders = transferBean.getSubOrders();
                    //오더상태(0:미사용,1:사용중,2:사용완료,3:取消)
                    SimUsedStatusSubOrder subOrder = subOrders.get(0);
                    String planStatus = subOrder.getPlanStatus();
                    // Any planStatus other than "0" to "3" sets no status text or background.
                    switch (planStatus) {
                        case "0":
                            customViewHolder.txtStatus.setText(R.string.mysim_status_nonuse);
                            customViewHolder.txtStatus.setBackgroundResource(R.drawable.background_mysim_nonuse);

                            break;
                        case "1":
                            customViewHolder.txtStatus.setText(R.string.mysim_status_inuse);
                            customViewHolder.txtStatus.setBackgroundResource(R.drawable.background_mysim_use);
                            break;
                        case "2":
                            customViewHolder.txtStatus.setText(R.string.mysim_status_used);
                            customViewHolder.txtStatus.setBackgroundResource(R.drawable.background_mysim_used);

                            break;
                        case "3":
                            customViewHolder.txtStatus.setText(R.string.mysim_status_cancel);
                            customViewHolder.txtStatus.setBackgroundResource(R.drawable.background_mysim_cancel);
                            break;
                    }
                    break;
                }
            }

            // orderDetail is captured per bind, so a click sends this row's detail as the
            // serializable extra "order_detail_info".
            customViewHolder.contentView.setOnClickListener(view -> {
                Bundle data = new Bundle();
                data.putSerializable("order_detail_info", orderDetail);
                Util.launch(MySimActivity.this, SimDetailActivity.class, data);
            });
        }

        @Override
        public int getItemCount() {
            return currentOrderDetailList.size();
        }
    };


    /**
     * Caches the root view and the four TextViews of an adapter_mysim row, so binding does not
     * look them up again.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public TextView txtNo, txtName, txtDate, txtStatus;

        public CustomViewHolder(View itemView) {
            super(itemView);

            contentView = itemView;
            txtNo = itemView.findViewById(R.id.txt_order_no);
            txtName = itemView.findViewById(R.id.txt_order_name);
            txtDate = itemView.findViewById(R.id.txt_order_date);
            txtStatus = itemView.findViewById(R.id.txt_status);
        }
    }
}
