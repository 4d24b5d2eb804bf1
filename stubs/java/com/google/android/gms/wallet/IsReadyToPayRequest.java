/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the ready-to-pay question.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder addAllowedPaymentMethod(int method) {
            return this;
        }

        public IsReadyToPayRequest build() {
            return new IsReadyToPayRequest();
        }
    }
}
