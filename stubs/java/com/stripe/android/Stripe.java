/*
 * Stand-in for Stripe's Android SDK (a billing service, not rebuilt here). It answers unpaid: no
 * card token is issued, unless a test's own call to issueTokenForTest says otherwise.
 */
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    private static String testTokenId;

    public Stripe(Context context, String publishableKey) {
    }

    /**
     * For tests only: the next card tokens carry this id (null: unpaid again).
     */
    public static void issueTokenForTest(String tokenId) {
        testTokenId = tokenId;
    }

    public void createCardToken(Card card, ApiResultCallback<Token> callback) {
        if (testTokenId == null) {
            callback.onError(new Exception("Stripe is not available in this build"));
        } else {
            callback.onSuccess(new Token(testTokenId));
        }
    }
}
