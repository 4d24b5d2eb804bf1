/*
 * Stand-in for Stripe's Android SDK (a billing service, not rebuilt here): the result callback.
 */
package com.stripe.android;

public interface ApiResultCallback<ResultType> {

    void onSuccess(ResultType result);

    void onError(Exception e);
}
