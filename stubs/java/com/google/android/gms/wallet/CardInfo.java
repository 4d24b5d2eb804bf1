/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the paying card's details.
 */
package com.google.android.gms.wallet;

public final class CardInfo {

    public String getCardDetails() {
        return null;
    }
}
