package com.garrelin.ultrasim.api.response;

/**
 * Every answer carries a trade code ("1000" is success) and a message.
 */
public class BaseResponse {

    private String tradeCode;

    private String tradeMsg;

    public String getTradeCode() {
        return tradeCode;
    }

    public String getTradeMsg() {
        return tradeMsg;
    }
}
