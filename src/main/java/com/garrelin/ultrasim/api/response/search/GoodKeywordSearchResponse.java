/*
 * Response for the keyword search; Gson maps the "tradeData" array onto a list of GoodSimpleBean,
 * the same element type the hot and category lists use, and GetKeywordSearchListTask passes that
 * list to its callback.
 */
package com.garrelin.ultrasim.api.response.search;

import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.GoodSimpleBean;

import java.util.List;

/**
 * 關鍵字搜尋商品列表
 * tradeData : [{...},{}]
 */

public class GoodKeywordSearchResponse extends BaseResponse {

    private List<GoodSimpleBean> tradeData;

    public List<GoodSimpleBean> getTradeData() {
        return tradeData;
    }

    public void setTradeData(List<GoodSimpleBean> tradeData) {
        this.tradeData = tradeData;
    }
}
