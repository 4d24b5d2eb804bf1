/*
 * Response holding a "tradeData" list of TransferBean; GetSimUsedStatusTask hands the whole
 * response, not the list, to its callback.
 */
package com.garrelin.ultrasim.api.response.order;

import com.google.gson.annotations.SerializedName;
import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.TransferBean;

import java.util.List;

public class GetSimUsedStatusResponse extends BaseResponse {

    /**
     * The annotation pins the key even if the field is renamed.
     */
    @SerializedName("tradeData")
    private List<TransferBean> tradeData;

    public List<TransferBean> getTradeData() {
        return tradeData;
    }

    public void setTradeData(List<TransferBean> tradeData) {
        this.tradeData = tradeData;
    }
}
