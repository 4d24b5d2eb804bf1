/*
 * Wraps the carrier API, whose three calls all POST a BaseRequest to the same "trade" path. The
 * methods differ only in the type Gson parses the answer into, so the trade type the caller sets
 * must match the method chosen. Calls go through TestApiUtil.execute and block and fail the same
 * way as the shop calls.
 */
package com.garrelin.ultrasim.api;

import com.garrelin.ultrasim.Constant;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.api.response.order.GetSimExpirationDateResponse;
import com.garrelin.ultrasim.api.response.order.GetSimUsedStatusResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SIM carrier API: one trade endpoint that the request's trade type steers (F010 verify,
 * F011 expiry dates, F012 used status).
 */
public class UltraApiUtil {

    /**
     * The same path serves all three methods; the server tells them apart only by the trade type
     * inside the request body.
     */
    interface UltraApi {
        @POST("trade")
        Call<BaseResponse> verifySimId(@Body BaseRequest request);

        @POST("trade")
        Call<GetSimExpirationDateResponse> getSimExpirationDate(@Body BaseRequest request);

        @POST("trade")
        Call<GetSimUsedStatusResponse> getSimUsedStatus(@Body BaseRequest request);
    }

    private static UltraApiUtil instance;

    /**
     * Uses ULTRA_API_BASE_URL, so "trade" resolves to API_HOST + "ultra/trade".
     */
    private final UltraApi api = TestApiUtil.create(Constant.ULTRA_API_BASE_URL, UltraApi.class);

    public static synchronized UltraApiUtil getInstance() {
        if (instance == null) {
            instance = new UltraApiUtil();
        }
        return instance;
    }

    public BaseResponse apiVerifySimId(BaseRequest request) {
        return TestApiUtil.execute(api.verifySimId(request));
    }

    public GetSimExpirationDateResponse apiGetSimExpirationDate(BaseRequest request) {
        return TestApiUtil.execute(api.getSimExpirationDate(request));
    }

    public GetSimUsedStatusResponse apiGetSimUsedStatus(BaseRequest request) {
        return TestApiUtil.execute(api.getSimUsedStatus(request));
    }
}
