/*
 * Looks up expiration dates through UltraApiUtil rather than TestApiUtil, using the BaseRequest
 * given to execute, and reports with tag 3. On trade code "1000" the whole response goes to
 * onApiSuccess, so the caller reads the list through getSimExpirationDateModels. Other codes, and
 * HTTP errors posted from doInBackground, go to onApiError, while a null response or empty code
 * yields no callback.
 */
package com.garrelin.ultrasim.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.UltraApiUtil;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.response.order.GetSimExpirationDateResponse;

import retrofit2.HttpException;

// Asynchronous task class
// Params, Progress, Result
public class GetSimExpirationDateTask extends AsyncTask<BaseRequest, Integer, GetSimExpirationDateResponse> {
    private ApiCallBack callback;

    public GetSimExpirationDateTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GetSimExpirationDateResponse doInBackground(BaseRequest... requestData) {
        try {
            // Only the first request passed to execute is used; execute needs at least one, or
            // this index throws before any callback can run.
            GetSimExpirationDateResponse response = UltraApiUtil.getInstance().apiGetSimExpirationDate(requestData[0]);

            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 3));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetSimExpirationDateResponse response) {
        super.onPostExecute(response);
        // The trade code is non-empty here because of the check in doInBackground, so equals
        // cannot be called on null.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response, 3);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 3);
        }
    }
}
