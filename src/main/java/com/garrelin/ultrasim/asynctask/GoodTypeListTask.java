/*
 * Loads the good-type list on a background thread and reports the outcome to an ApiCallBack,
 * always tagged with request id 9. doInBackground fetches through TestApiUtil, and onPostExecute,
 * which runs on the main thread, sorts the result by its trade code.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.search.GoodTypeListResponse;

import retrofit2.HttpException;

public class GoodTypeListTask extends AsyncTask<Void, Integer, GoodTypeListResponse> {

    private final ApiCallBack callback;

    public GoodTypeListTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GoodTypeListResponse doInBackground(Void... params) {
        try {
            GoodTypeListResponse response = TestApiUtil.getInstance().apiGoodTypeList();
            // A missing response or an empty trade code becomes null, which onPostExecute skips,
            // so the caller gets no callback in that case.
            if (response == null || TextUtils.isEmpty(response.getTradeCode())) {
                return null;
            } else {
                return response;
            }
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // The error is posted to the main looper because doInBackground runs off the UI
            // thread; returning null afterwards keeps onPostExecute from reporting the failure
            // again.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 9));
            return null;
        }
    }

    @Override
    protected void onPostExecute(GoodTypeListResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            if (response.getTradeCode().equals("1000")) {
                callback.onApiSuccess(response.getTradeData(), 9);
            } else {
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 9);
            }
        }
    }
}
