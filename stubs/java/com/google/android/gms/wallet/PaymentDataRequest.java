/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): a request for payment data.
 */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Setters ignore their arguments, unlike Google Play services, whose built request keeps them.
     */
    public static final class Builder {

        public Builder setTransactionInfo(TransactionInfo info) {
            return this;
        }

        public Builder addAllowedPaymentMethod(int method) {
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest();
        }
    }
}
