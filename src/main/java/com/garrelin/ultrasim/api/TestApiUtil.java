/*
 * Builds Retrofit clients with a Gson converter and runs their calls; UltraApiUtil reuses create
 * and execute for the carrier API. Each public method wraps one ShopApi call in execute, so every
 * request blocks the calling thread. It returns the parsed body, returns null after a connection
 * failure, or throws HttpException on a non-2xx status. The single instance builds its client on
 * the first getInstance call, using the shop base URL from Constant.
 */
package com.garrelin.ultrasim.api;

import android.util.Log;

import com.garrelin.ultrasim.Constant;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.response.banner.GetBannerListResponse;
import com.garrelin.ultrasim.api.response.coupon.CheckCouponResponse;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.api.response.goods.GetHotsResponse;
import com.garrelin.ultrasim.api.response.order.GetSimOrderInfoResponse;
import com.garrelin.ultrasim.api.response.payment.GetPaymentInfoResponse;
import com.garrelin.ultrasim.api.response.search.GoodKeywordSearchResponse;
import com.garrelin.ultrasim.api.response.search.GoodTypeListResponse;
import com.garrelin.ultrasim.api.response.search.GoodTypeSearchListResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop API: goods, coupons, payment and orders. Each call runs synchronously, so it belongs in
 * a task's doInBackground.
 */
public class TestApiUtil {

    interface ShopApi {
        @GET("banners")
        Call<GetBannerListResponse> getBannerList();

        @GET("hots")
        Call<GetHotsResponse> getGoodHots();

        @GET("types")
        Call<GoodTypeListResponse> goodTypeList();

        /**
         * The type id is URL-encoded into the path segment.
         */
        @GET("types/{id}/goods")
        Call<GoodTypeSearchListResponse> goodTypeSearchList(@Path("id") String goodTypeId);

        /**
         * Sent as ?keyword=...; Retrofit leaves the parameter out when the keyword is null.
         */
        @GET("goods")
        Call<GoodKeywordSearchResponse> goodKeywordSearchList(@Query("keyword") String keyword);

        @GET("goods/{sku}")
        Call<GetGoodDetailResponse> getGoodDetail(@Path("sku") String skuId);

        @GET("coupons/{code}")
        Call<CheckCouponResponse> checkCoupon(@Path("code") String couponCode);

        /**
         * The only POST here; Gson turns the BaseRequest into the JSON body.
         */
        @POST("payment")
        Call<GetPaymentInfoResponse> getPaymentInfo(@Body BaseRequest request);

        @GET("orders")
        Call<GetSimOrderInfoResponse> getSimOrderInfo(@Query("iccid") String iccId);
    }

    private static TestApiUtil instance;

    /**
     * Built once per instance, so all shop calls share one Retrofit client.
     */
    private final ShopApi api = create(Constant.TEST_API_BASE_URL, ShopApi.class);

    /**
     * Synchronized, so two threads calling at the same time still get the same instance.
     */
    public static synchronized TestApiUtil getInstance() {
        if (instance == null) {
            instance = new TestApiUtil();
        }
        return instance;
    }

    /**
     * Each call builds a separate Retrofit, so the shop API and the carrier API each have their
     * own client.
     */
    static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Returns the parsed body. A non-2xx answer throws HttpException; a failed connection returns
     * null, which the tasks treat as no answer.
     */
    static <T> T execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            // A 4xx or 5xx answer becomes an unchecked HttpException. It is not an IOException, so
            // the catch below does not stop it and it reaches the caller.
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        } catch (IOException e) {
            // Logged with the request URL, so a failed call can be traced to its endpoint.
            Log.e(TestApiUtil.class.getSimpleName(), call.request().url() + ": " + e);
            return null;
        }
    }

    public GetBannerListResponse apiGetBannerList() {
        return execute(api.getBannerList());
    }

    public GetHotsResponse apiGetGoodHots() {
        return execute(api.getGoodHots());
    }

    public GoodTypeListResponse apiGoodTypeList() {
        return execute(api.goodTypeList());
    }

    public GoodTypeSearchListResponse apiGoodTypeSearchList(String goodTypeId) {
        return execute(api.goodTypeSearchList(goodTypeId));
    }

    public GoodKeywordSearchResponse apiGoodKeywordSearchList(String keyword) {
        return execute(api.goodKeywordSearchList(keyword));
    }

    public GetGoodDetailResponse apiGetGoodDetail(String skuId) {
        return execute(api.getGoodDetail(skuId));
    }

    public CheckCouponResponse apiCheckCoupon(String couponCode) {
        return execute(api.checkCoupon(couponCode));
    }

    public GetPaymentInfoResponse apiGetPaymentInfo(BaseRequest request) {
        return execute(api.getPaymentInfo(request));
    }

    public GetSimOrderInfoResponse apiGetSimOrderInfo(String iccId) {
        return execute(api.getSimOrderInfo(iccId));
    }
}
