/*
 * Parses the list of good types found under "tradeData", each with an id and a name.
 */
package com.garrelin.ultrasim.api.response.search;

import com.garrelin.ultrasim.api.response.BaseResponse;

import java.util.List;

/**
 * 商品類別列表
 */
public class GoodTypeListResponse extends BaseResponse {

    /**
     * Null when the key is absent; the id and name of an entry are null if their keys are missing.
     */
    private List<GoodTypeListBean> tradeData;

    public List<GoodTypeListBean> getTradeData() {
        return tradeData;
    }

    public static class GoodTypeListBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
