/*
 * One order from the orders answer, filled by Gson from JSON keys that match these snake case
 * names. With no setters, only parsing can set its fields.
 */
package com.garrelin.ultrasim.model;

/**
 * One paid order of a SIM, as the shop API lists it.
 */
public class OrderInfo {

    /**
     * Held as a long, so ids beyond the int range fit; it is 0 if the key is missing.
     */
    private long order_id;
    private String created_at;
    /**
     * Money values stay as the strings sent, with the currency held separately.
     */
    private String amount;
    private String currency;
    private String origin_price;
    private String coupon_amount;
    private String good_category;
    private String good_displayname;
    private String supplier_order_id;

    public long getOrder_id() {
        return order_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getGood_category() {
        return good_category;
    }

    public String getGood_displayname() {
        return good_displayname;
    }

    public String getSupplier_order_id() {
        return supplier_order_id;
    }
}
