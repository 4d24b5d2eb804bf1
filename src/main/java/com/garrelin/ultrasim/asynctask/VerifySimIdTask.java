/*
 * Verifies a SIM id through UltraApiUtil on a background thread and reports to an ApiCallBack with
 * request id 2. The request comes in as the first execute argument. On success the whole
 * BaseResponse is passed on, not just its trade data.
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
import com.garrelin.ultrasim.api.response.BaseResponse;

import retrofit2.HttpException;

public class VerifySimIdTask extends AsyncTask<BaseRequest, Integer, BaseResponse> {

    private ApiCallBack callback;

    public VerifySimIdTask(ApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected BaseResponse doInBackground(BaseRequest... params) {
        try {
            // Only params[0] is used, so execute must be given at least one BaseRequest or this
            // index throws.
            BaseResponse response = UltraApiUtil.getInstance().apiVerifySimId(params[0]);
            if (response == null || TextUtils.isEmpty(response.getTradeCode())) {
                return null;
            } else {
                return response;
            }
        } catch (HttpException e) {
            Log.e(getClass().getName(), e.code() + ", " + e.message());
            new Handler(Looper.getMainLooper()).post(() -> callback.onApiError(e.code() + "", e.message(), 2));
            return null;
        }
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            // Code "1000" means success. Any other non-empty code is reported together with the
            // server's message.
            if (response.getTradeCode().equals("1000")) {
                callback.onApiSuccess(response, 2);
            } else {
                callback.onApiError(response.getTradeCode(), response.getTradeMsg(), 2);
            }
        }
    }
}
