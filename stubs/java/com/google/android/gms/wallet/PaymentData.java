/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): payment data, which an unpaid stand-in never holds.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    public static PaymentData getFromIntent(Intent data) {
        return null;
    }

    public CardInfo getCardInfo() {
        return null;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return null;
    }
}
