/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): how the card is turned into a token.
 */
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setPaymentMethodTokenizationType(int type) {
            return this;
        }

        public Builder addParameter(String name, String value) {
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return new PaymentMethodTokenizationParameters();
        }
    }
}
