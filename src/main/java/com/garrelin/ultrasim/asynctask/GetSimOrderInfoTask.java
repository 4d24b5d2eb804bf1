/*
 * Fetches SIM order information through TestApiUtil using the first string passed to execute, and
 * reports to the ApiCallBack with tag 5. On trade code "1000" the whole GetSimOrderInfoResponse is
 * delivered, and any other code is reported with its message. HTTP errors are posted from
 * doInBackground, and a null response or empty trade code results in no callback.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.order.GetSimOrderInfoResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetSimOrderInfoTask extends AsyncTask<String, Integer, GetSimOrderInfoResponse> {
    private ApiCallBack callback;

    public GetSimOrderInfoTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GetSimOrderInfoResponse doInBackground(String... requestData) {
        try {
            // The string parameter must be supplied to execute; with none, requestData[0] throws
            // before the call is made.
            GetSimOrderInfoResponse response = TestApiUtil.getInstance().apiGetSimOrderInfo(requestData[0]);
            // It runs only when the call above returned without throwing, so nothing is logged
            // here on an HTTP error.
            Log.e("devtag", requestData[0]);

            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 5));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetSimOrderInfoResponse response) {
        super.onPostExecute(response);
        // A non-null response always has a non-empty trade code at this point, which makes the
        // equals call safe.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response, 5);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 5);
        }
    }
}
