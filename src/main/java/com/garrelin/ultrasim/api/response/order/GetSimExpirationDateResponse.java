/*
 * Response for the expiration date lookup by iccid, in which the "tradeData" array is mapped onto
 * a list of SimExpirationDateModel.
 */
package com.garrelin.ultrasim.api.response.order;

import com.google.gson.annotations.SerializedName;
import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.SimExpirationDateModel;

import java.util.List;

/**
 * iccid 取得 有效日期
 */

public class GetSimExpirationDateResponse extends BaseResponse {

    /**
     * The annotation lets the Java field keep its own name while the JSON key stays "tradeData";
     * GetSimExpirationDateTask passes the whole response on, so callers read the list through this
     * getter.
     */
    @SerializedName("tradeData")
    private List<SimExpirationDateModel> simExpirationDateModels;

    public List<SimExpirationDateModel> getSimExpirationDateModels() {
        return simExpirationDateModels;
    }

    public void setSimExpirationDateModels(List<SimExpirationDateModel> simExpirationDateModels) {
        this.simExpirationDateModels = simExpirationDateModels;
    }
}
