/*
 * Fetches one good's detail by skuId through TestApiUtil off the main thread. On success it
 * delivers the response's tradeData to the ApiCallBack with tag 7; otherwise it delivers the trade
 * code and message. HTTP errors are posted to the callback from doInBackground, and a null
 * response or an empty trade code produces no callback.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetGoodDetailTask extends AsyncTask<Void, Integer, GetGoodDetailResponse> {
    private final String skuId;
    private ApiCallBack callback;

    public GetGoodDetailTask(String skuId, ApiCallBack callback) {
        this.skuId = skuId;
        this.callback = callback;
    }

    @Override
    protected GetGoodDetailResponse doInBackground(Void... requestData) {
        try {
            // skuId is forwarded as given; this task does not check it for null or empty.
            GetGoodDetailResponse response = TestApiUtil.getInstance().apiGetGoodDetail(skuId);

            // Returning null on an empty trade code is what lets onPostExecute call equals on the
            // code without a null check.
            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 7));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetGoodDetailResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response.getTradeData(), 7);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 7);
        }
    }
}
