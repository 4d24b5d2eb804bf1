/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the accepted card networks.
 */
package com.google.android.gms.wallet;

public final class CardRequirements {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder addAllowedCardNetworks(java.util.Collection<Integer> networks) {
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements();
        }
    }
}
