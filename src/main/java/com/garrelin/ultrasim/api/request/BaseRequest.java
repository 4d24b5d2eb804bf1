/*
 * JSON body of a trade request, which Gson writes from its three fields.
 */
package com.garrelin.ultrasim.api.request;

/**
 * Envelope of a trade request; either setter fills the one "tradeData" key.
 */
public class BaseRequest {

    private String tradeType;

    private String tradeTime;

    /**
     * Typed Object so either setter can fill it; a later call replaces what an earlier one set.
     */
    private Object tradeData;

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeData(TradeData tradeData) {
        this.tradeData = tradeData;
    }

    public void setTradeDataIccIdString(TradeDataIccIdString tradeDataIccIdString) {
        this.tradeData = tradeDataIccIdString;
    }
}
