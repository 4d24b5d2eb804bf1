/*
 * Request body for the trade calls, written and read with Gson. One object holds payment details,
 * an order's content list, a list of iccid values, coupon and price figures, and buyer and card
 * pickup details. The two constructors fill two different subsets: one sets only the iccid list
 * and the other sets the payment fields. Every other field is set afterward through the setters or
 * stays at null or 0. JSON keys come from @SerializedName where it is present and from Gson's
 * naming of the field otherwise.
 */
package com.garrelin.ultrasim.api.request;

import com.google.gson.annotations.SerializedName;
import com.garrelin.ultrasim.model.PaymentOrderContent;

import java.util.List;

public class TradeData {

    /**
     * The annotation pins the JSON key to "language", so renaming the Java field does not change
     * what is sent or read.
     */
    @SerializedName("language")
    private String language;

    @SerializedName("region")
    private String region;

    private String stripeToken;

    private String amount;

    private String description;

    /**
     * Sent and read under the key "orderContent" rather than under the field name.
     */
    @SerializedName("orderContent")
    private List<PaymentOrderContent> paymentOrderContents;

    /**
     * Goes out under "iccid" as a JSON array of strings, while TradeDataIccIdString uses the same
     * key for a single string.
     */
    @SerializedName("iccid")
    private List<String> iccIdLists;

    private String coupon_code;

    /**
     * Because it is a primitive, Gson always writes it, as 0 when it was never set, while unset
     * String fields are left out under Gson's default of not serializing nulls; order_type and
     * sim_card_nums behave the same way.
     */
    private int origin_price;

    /**
     * Builds a body that carries only the iccid list; the payment, order and customer fields stay
     * null and the int fields stay 0.
     */
    public TradeData(List<String> iccIdLists) {
        this.iccIdLists = iccIdLists;
    }

    /**
     * Builds a payment body and leaves iccIdLists null; coupon, price, order type, card count,
     * customer and pickup fields must be set through the setters if the call needs them.
     */
    public TradeData(String language, String region, String stripeToken, String amount,
                     String description, List<PaymentOrderContent> paymentOrderContents) {
        this.language = language;
        this.region = region;
        this.stripeToken = stripeToken;
        this.amount = amount;
        this.description = description;
        this.paymentOrderContents = paymentOrderContents;
    }

    private int order_type;

    private int sim_card_nums;

    //訂購人相關資料
    private String customer_name;

    private String customer_phone;

    private String customer_email;

    //取卡相關資料
    private String get_card_method;

    private String get_card_time;

    private String ship_memo;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PaymentOrderContent> getPaymentOrderContents() {
        return paymentOrderContents;
    }

    public void setPaymentOrderContents(List<PaymentOrderContent> paymentOrderContents) {
        this.paymentOrderContents = paymentOrderContents;
    }

    public List<String> getIccIdLists() {
        return iccIdLists;
    }

    public void setIccIdLists(List<String> iccIdLists) {
        this.iccIdLists = iccIdLists;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getSim_card_nums() {
        return sim_card_nums;
    }

    public void setSim_card_nums(int sim_card_nums) {
        this.sim_card_nums = sim_card_nums;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getGet_card_method() {
        return get_card_method;
    }

    public void setGet_card_method(String get_card_method) {
        this.get_card_method = get_card_method;
    }

    public String getGet_card_time() {
        return get_card_time;
    }

    public void setGet_card_time(String get_card_time) {
        this.get_card_time = get_card_time;
    }

    public String getShip_memo() {
        return ship_memo;
    }

    public void setShip_memo(String ship_memo) {
        this.ship_memo = ship_memo;
    }
}
