package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.banner.GetBannerListResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetBannerListTask extends AsyncTask<Void, Integer, GetBannerListResponse> {
    private ApiCallBack callback;

    public GetBannerListTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GetBannerListResponse doInBackground(Void... requestData) {
        try {
            GetBannerListResponse response = TestApiUtil.getInstance().apiGetBannerList();

            // When the response is missing or its trade code is empty, null is returned and the
            // caller hears nothing.
            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 12));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetBannerListResponse response) {
        super.onPostExecute(response);
        // Only responses with a non-empty trade code get here, so equals is safe from null. All
        // three callbacks use 12.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response.getTradeData(), 12);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 12);
        }
    }
}
