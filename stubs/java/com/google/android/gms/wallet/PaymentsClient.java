/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): a payments client that is never ready to pay and loads no payment data.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class PaymentsClient {

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return new Task<>(false, null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return new Task<>(null, new ApiException(new Status("Google Pay is not available in this build")));
    }
}
