/*
 * Checks a coupon through TestApiUtil on AsyncTask's background thread and reports to an
 * ApiCallBack on the main thread, with tag 8 on every path. doInBackground makes the blocking call
 * and keeps the response only when it has a non-empty trade code. onPostExecute then reports
 * either success, carrying the CouponBean, or an error, carrying the code and message. An HTTP
 * failure is reported straight from doInBackground instead, and a null response or an empty code
 * ends with no callback at all.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.coupon.CheckCouponResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class CheckCouponTask extends AsyncTask<Void, Integer, CheckCouponResponse> {
    private final String couponId;
    private final ApiCallBack callback;

    public CheckCouponTask(String couponId, ApiCallBack callback) {
        this.couponId = couponId;
        this.callback = callback;
    }

    @Override
    protected CheckCouponResponse doInBackground(Void... requestData) {
        try {
            // The call is synchronous, which is why it stays in doInBackground and off the main
            // thread.
            CheckCouponResponse response = TestApiUtil.getInstance().apiCheckCoupon(couponId);

            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 8));
        }
        return null;
    }

    @Override
    protected void onPostExecute(CheckCouponResponse response) {
        super.onPostExecute(response);
        // Any response that reaches this point passed the non-empty trade code check, so the
        // equals call below cannot hit a null code.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response.getTradeData(), 8);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 8);
        }
    }
}
