package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.goods.GetHotsResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetGoodHotsTask extends AsyncTask<Void, Integer, GetHotsResponse> {
    private ApiCallBack callback;

    public GetGoodHotsTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GetHotsResponse doInBackground(Void... requestData) {
        try {
            GetHotsResponse response = TestApiUtil.getInstance().apiGetGoodHots();

            // A null body or an empty trade code yields null, so no success or error callback is
            // made.
            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 0));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetHotsResponse response) {
        super.onPostExecute(response);
        // A non-null response always has a trade code here, so equals cannot throw. This task tags
        // every callback with 0.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response.getTradeData(), 0);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 0);
        }
    }
}
