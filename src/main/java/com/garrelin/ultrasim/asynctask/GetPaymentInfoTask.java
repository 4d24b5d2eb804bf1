/*
 * Requests payment information with a BaseRequest through TestApiUtil off the main thread and
 * reports with tag 6. Unlike the tasks that unwrap tradeData, it passes the whole
 * GetPaymentInfoResponse to onApiSuccess; that response declares no fields beyond BaseResponse's.
 * HTTP errors go to onApiError from doInBackground, and a response lacking a trade code is dropped
 * silently.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.response.payment.GetPaymentInfoResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetPaymentInfoTask extends AsyncTask<BaseRequest, Integer, GetPaymentInfoResponse> {
    private ApiCallBack callback;

    public GetPaymentInfoTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GetPaymentInfoResponse doInBackground(BaseRequest... requestData) {
        try {
            // execute must be given at least one request; with none, requestData[0] throws
            // ArrayIndexOutOfBoundsException, which the HttpException catch does not handle.
            GetPaymentInfoResponse response = TestApiUtil.getInstance().apiGetPaymentInfo(requestData[0]);

            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 6));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetPaymentInfoResponse response) {
        super.onPostExecute(response);
        // doInBackground only returns responses with a non-empty trade code, so the equals call
        // below is safe from a null code.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response, 6);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 6);
        }
    }
}
