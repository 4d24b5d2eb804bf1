package com.garrelin.ultrasim.model;

import java.util.List;

/**
 * One line of a payment order: the SIMs it recharges, the day count and the good.
 */
public class PaymentOrderContent {

    private List<String> iccIdList;
    private String copies;
    private String skuId;

    public void setIccIdList(List<String> iccIdList) {
        this.iccIdList = iccIdList;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
