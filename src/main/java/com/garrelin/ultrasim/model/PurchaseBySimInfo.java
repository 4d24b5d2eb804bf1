/*
 * Plain holder for a purchase of new SIMs: the count, whether the buyer collects them, and the
 * recipient details. The setters accept any value without checks, so range and format checks
 * belong to the screens that fill it.
 */
package com.garrelin.ultrasim.model;

/**
 * What the buyer of new SIMs chose: the SIM count and where and how they are delivered.
 */
public class PurchaseBySimInfo {

    /**
     * 0 until a screen sets it.
     */
    private int simAmount;
    /**
     * False until set, as for any boolean field.
     */
    private boolean getSimBySelf;
    /**
     * The recipient fields are all null until set, and none of them depends on another within this
     * class.
     */
    private String recipientName;
    private String recipientMobile;
    private String recipientEmail;
    private String recipientMethod;
    private String recipientAddress;
    /**
     * Date and time are separate free-form strings; nothing here fixes their format.
     */
    private String recipientDate;
    private String recipientTime;

    public int getSimAmount() {
        return simAmount;
    }

    public void setSimAmount(int simAmount) {
        this.simAmount = simAmount;
    }

    public boolean isGetSimBySelf() {
        return getSimBySelf;
    }

    public void setGetSimBySelf(boolean getSimBySelf) {
        this.getSimBySelf = getSimBySelf;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public String getRecipientMethod() {
        return recipientMethod;
    }

    public void setRecipientMethod(String recipientMethod) {
        this.recipientMethod = recipientMethod;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    public String getRecipientDate() {
        return recipientDate;
    }

    public void setRecipientDate(String recipientDate) {
        this.recipientDate = recipientDate;
    }

    public String getRecipientTime() {
        return recipientTime;
    }

    public void setRecipientTime(String recipientTime) {
        this.recipientTime = recipientTime;
    }
}
