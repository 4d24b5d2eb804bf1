/*
 * Searches goods under one good-type id on a background thread and reports to an ApiCallBack with
 * request id 10. A null response or an empty trade code yields null and no callback. HTTP failures
 * are posted to the main thread as errors. onPostExecute passes the trade data on for code "1000"
 * and the code and message for any other code.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.search.GoodTypeSearchListResponse;

import retrofit2.HttpException;

public class GoodTypeSearchListTask extends AsyncTask<Void, Integer, GoodTypeSearchListResponse> {

    private final ApiCallBack callback;
    /**
     * Sent unchanged to apiGoodTypeSearchList from the background thread.
     */
    private final String goodTypeId;

    public GoodTypeSearchListTask(String goodTypeId, ApiCallBack callback) {
        this.callback = callback;
        this.goodTypeId = goodTypeId;
    }

    @Override
    protected GoodTypeSearchListResponse doInBackground(Void... params) {
        try {
            GoodTypeSearchListResponse response = TestApiUtil.getInstance().apiGoodTypeSearchList(goodTypeId);
            if (response == null || TextUtils.isEmpty(response.getTradeCode())) {
                return null;
            } else {
                return response;
            }
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // Returning null after posting keeps onPostExecute silent, so each HTTP failure
            // reaches the callback once.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 10));
            return null;
        }
    }

    @Override
    protected void onPostExecute(GoodTypeSearchListResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            if (response.getTradeCode().equals("1000")) {
                callback.onApiSuccess(response.getTradeData(), 10);
            } else {
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 10);
            }
        }
    }
}
