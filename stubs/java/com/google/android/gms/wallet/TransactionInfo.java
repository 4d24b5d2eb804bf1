/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the price to pay.
 */
package com.google.android.gms.wallet;

public final class TransactionInfo {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setTotalPriceStatus(int status) {
            return this;
        }

        public Builder setTotalPrice(String price) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo();
        }
    }
}
