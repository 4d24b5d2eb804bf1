/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): a failed call.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(Status status) {
        super(status.toString());
    }
}
