/*
 * Runs a keyword search through TestApiUtil on a background thread and reports to an ApiCallBack
 * on the main thread with tag 11, which no other task in this package uses. On trade code "1000"
 * the callback receives the list of GoodSimpleBean, not the response. Any other code goes to
 * onApiError with the server's message. An HTTP status error is posted from doInBackground with
 * the status number as a string.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.search.GoodKeywordSearchResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetKeywordSearchListTask extends AsyncTask<Void, Integer, GoodKeywordSearchResponse> {
    private final String keyword;
    private ApiCallBack callback;

    public GetKeywordSearchListTask(String keyword, ApiCallBack callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    protected GoodKeywordSearchResponse doInBackground(Void... requestData) {
        try {
            // Blocking search call; the keyword is forwarded unchanged.
            GoodKeywordSearchResponse response = TestApiUtil.getInstance().apiGoodKeywordSearchList(keyword);

            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 11));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GoodKeywordSearchResponse response) {
        super.onPostExecute(response);
        // A null result skips both callbacks, so the caller hears nothing when the API returned
        // null or a response with an empty trade code.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response.getTradeData(), 11);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 11);
        }
    }
}
