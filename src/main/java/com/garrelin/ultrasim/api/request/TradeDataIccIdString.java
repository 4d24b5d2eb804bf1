/*
 * Request body that sends one iccid as a plain string under the "iccid" key; the no-argument
 * constructor leaves it null.
 */
package com.garrelin.ultrasim.api.request;

import com.google.gson.annotations.SerializedName;

public class TradeDataIccIdString {

    @SerializedName("iccid")
    private String iccId;

    public TradeDataIccIdString(String iccId) {
        this.iccId = iccId;
    }

    public TradeDataIccIdString() {
    }
}
