package com.garrelin.ultrasim.model;

/**
 * The expiry date of one ICCID.
 */
public class SimExpirationDateModel {

    private String iccid;
    private String expirationDate;

    public String getIccid() {
        return iccid;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
