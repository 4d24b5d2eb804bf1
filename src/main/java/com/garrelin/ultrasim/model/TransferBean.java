package com.garrelin.ultrasim.model;

import java.util.List;

/**
 * The carrier's view of one order: its id and the plans it holds.
 */
public class TransferBean {

    private List<SimUsedStatusSubOrder> subOrders;
    private String orderId;

    public List<SimUsedStatusSubOrder> getSubOrders() {
        return subOrders;
    }

    public String getOrderId() {
        return orderId;
    }
}
