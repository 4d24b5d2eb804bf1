/*
 * Reads SIM usage status through UltraApiUtil with the BaseRequest given to execute, and reports
 * with tag 4. On trade code "1000" the whole response is handed over, and callers take the
 * TransferBean list from its getTradeData. Other codes and HTTP errors go to onApiError, and a
 * null response or empty code produces no callback.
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
import com.garrelin.ultrasim.api.response.order.GetSimUsedStatusResponse;

import retrofit2.HttpException;

public class GetSimUsedStatusTask extends AsyncTask<BaseRequest, Integer, GetSimUsedStatusResponse> {
    private ApiCallBack callback;

    public GetSimUsedStatusTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected GetSimUsedStatusResponse doInBackground(BaseRequest... requestData) {
        try {
            // Blocking call that needs at least one argument passed to execute; only the first is
            // sent.
            GetSimUsedStatusResponse response = UltraApiUtil.getInstance().apiGetSimUsedStatus(requestData[0]);

            if (response != null && !TextUtils.isEmpty(response.getTradeCode())) {
                return response;
            } else
                return null;
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            // It is posted to the main thread, where callers touch their views. The null returned
            // after it keeps onPostExecute from reporting a second time.
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 4));
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetSimUsedStatusResponse response) {
        super.onPostExecute(response);
        // Null means the HTTP error was already posted or the response was dropped for an empty
        // trade code, so nothing more is reported.
        if (response != null) {
            // "1000" is the success trade code
            if (response.getTradeCode().equals("1000"))
                callback.onApiSuccess(response, 4);
            else
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 4);
        }
    }
}
