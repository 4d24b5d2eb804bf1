/*
 * Parses the orders of one ICCID, mapping the "tradeData" array into OrderInfo objects.
 */
package com.garrelin.ultrasim.api.response.order;

import com.google.gson.annotations.SerializedName;
import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.OrderInfo;

import java.util.List;

/**
 * iccid 取得 訂單列表
 */
public class GetSimOrderInfoResponse extends BaseResponse {

    /**
     * Null if the answer has no "tradeData" key.
     */
    @SerializedName("tradeData")
    private List<OrderInfo> orderInfoList;

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }
}
