/*
 * Response for the category search, with the same shape as the keyword search response: a
 * "tradeData" array read into a list of GoodSimpleBean, which is left null when the key is absent.
 */
package com.garrelin.ultrasim.api.response.search;

import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.GoodSimpleBean;

import java.util.List;

/**
 * 依產品類別搜尋商品列表
 * tradeData : [{...},{}]
 */

public class GoodTypeSearchListResponse extends BaseResponse {

    private List<GoodSimpleBean> tradeData;

    public List<GoodSimpleBean> getTradeData() {
        return tradeData;
    }

    public void setTradeData(List<GoodSimpleBean> tradeData) {
        this.tradeData = tradeData;
    }
}
