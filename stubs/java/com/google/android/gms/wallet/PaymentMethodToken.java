/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the token of a payment.
 */
package com.google.android.gms.wallet;

public final class PaymentMethodToken {

    public String getToken() {
        return null;
    }
}
