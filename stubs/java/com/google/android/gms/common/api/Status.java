/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the status of a failed call.
 */
package com.google.android.gms.common.api;

public class Status {

    private final String message;

    public Status(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Status{" + message + "}";
    }
}
