/*
 * Holds one order's details as plain strings for the order detail screen. Because it is
 * Serializable and has only String fields, the whole object can go into a Bundle or Intent extra.
 * Every field is null until its setter runs, and nothing here parses or checks a value. No
 * serialVersionUID is declared, so Java derives one from the class shape, and changing the fields
 * changes it.
 */
package com.garrelin.ultrasim.model;

import java.io.Serializable;

/**
 * An order with its plan usage, handed to the order detail screen.
 */
public class CurrentOrderDetail implements Serializable {

    /**
     * Times, prices and day counts are all kept as text. A screen that does arithmetic on them
     * must parse them first and handle empty or null values itself.
     */
    private String createAt;
    private String price;
    private String currency;
    private String originPrice;
    private String couponAmount;
    private String goodCategory;
    private String goodDisplayName;
    private String supplierOrderId;
    /**
     * Kept as the text it was given; this class gives it no meaning.
     */
    private String planStatus;
    private String orderNo;
    private String skuName;
    private String copies;
    private String planStartTime;
    private String planEndTime;
    /**
     * totalDays and remainingDays are separate strings, and nothing here keeps the remaining count
     * at or below the total.
     */
    private String totalDays;
    private String remainingDays;

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getGoodCategory() {
        return goodCategory;
    }

    public void setGoodCategory(String goodCategory) {
        this.goodCategory = goodCategory;
    }

    public String getGoodDisplayName() {
        return goodDisplayName;
    }

    public void setGoodDisplayName(String goodDisplayName) {
        this.goodDisplayName = goodDisplayName;
    }

    public String getSupplierOrderId() {
        return supplierOrderId;
    }

    public void setSupplierOrderId(String supplierOrderId) {
        this.supplierOrderId = supplierOrderId;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCopies() {
        return copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }
}
