/*
 * Holds one plan of an order as read-only strings: its status code, product name, copies, start
 * and end times, and total and remaining days. The class has only getters and does no parsing or
 * checking, so callers turn the day counts and times into numbers or dates themselves.
 */
package com.garrelin.ultrasim.model;

/**
 * One plan of an order; planStatus 0 unused, 1 in use, 2 used up, 3 cancelled.
 */
public class SimUsedStatusSubOrder {

    /**
     * A string code, not an int, so comparisons go against "0" to "3".
     */
    private String planStatus;
    private String skuName;
    private String copies;
    private String planStartTime;
    private String planEndTime;
    private String totalDays;
    private String remainingDays;

    public String getPlanStatus() {
        return planStatus;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getCopies() {
        return copies;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public String getRemainingDays() {
        return remainingDays;
    }
}
