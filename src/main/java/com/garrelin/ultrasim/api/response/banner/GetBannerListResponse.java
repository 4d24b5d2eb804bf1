/*
 * Response for the banner list call: the fields of BaseResponse plus tradeData, which Gson fills
 * from the "tradeData" key with a list of GetBannerListBean.
 */
package com.garrelin.ultrasim.api.response.banner;

import com.garrelin.ultrasim.api.response.BaseResponse;
import com.garrelin.ultrasim.model.GetBannerListBean;

import java.util.List;

/**
 * 取得廣告列表
 */

public class GetBannerListResponse extends BaseResponse {


    private List<GetBannerListBean> tradeData;

    public List<GetBannerListBean> getTradeData() {
        return tradeData;
    }

    public void setTradeData(List<GetBannerListBean> tradeData) {
        this.tradeData = tradeData;
    }
}
