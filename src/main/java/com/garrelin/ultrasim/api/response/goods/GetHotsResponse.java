/*
 * Response whose "tradeData" key holds a list of GoodSimpleBean; GetGoodHotsTask passes that list,
 * not the whole response, to its callback on success.
 */
package com.garrelin.ultrasim.api.response.goods;

import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.GoodSimpleBean;

import java.util.List;

/**
 * 商品列表
 */

public class GetHotsResponse extends BaseResponse {

    private List<GoodSimpleBean> tradeData;

    public List<GoodSimpleBean> getTradeData() {
        return tradeData;
    }

    public void setTradeData(List<GoodSimpleBean> tradeData) {
        this.tradeData = tradeData;
    }
}
