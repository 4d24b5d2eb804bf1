/*
 * Parses a product detail answer: Gson fills the BaseResponse code and message and puts the detail
 * bean under "tradeData". The bean also carries purchase fields that the JSON does not fill. Those
 * start at 0 or null and are set afterwards through their setters, while the server fields have
 * getters only.
 */
package com.garrelin.ultrasim.api.response.goods;

import com.garrelin.ultrasim.api.response.BaseResponse;

import java.util.List;

/**
 * 商品詳情
 */
public class GetGoodDetailResponse extends BaseResponse {

    /**
     * Null when the answer has no "tradeData" key.
     */
    private GoodDetailBean tradeData;

    public GoodDetailBean getTradeData() {
        return tradeData;
    }

    /**
     * The good as the server sends it, plus the purchase state that the purchase screens keep on
     * it on the way to payment.
     */
    public static class GoodDetailBean {

        /**
         * Field names match the JSON keys as Gson reads them, snake case included.
         */
        private String sku_id;
        private String name;
        private String description;
        private String country_code;
        private String background_url;
        private String good_category;
        /**
         * Null if the answer lists no prices.
         */
        private List<PricesBean> prices;

        /**
         * Purchase state from here down is not in the JSON, so each field is 0 or null after
         * parsing until a screen sets it.
         */
        private int index;
        private int typeIccId;
        /**
         * Prices here are whole ints, so no amount can carry a fraction.
         */
        private int originPrice;
        private int realPrice;
        private int couponAmount;
        private int num;
        private String couponCode;

        public String getSku_id() {
            return sku_id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getBackground_url() {
            return background_url;
        }

        public String getGood_category() {
            return good_category;
        }

        public List<PricesBean> getPrices() {
            return prices;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getTypeIccId() {
            return typeIccId;
        }

        public void setTypeIccId(int typeIccId) {
            this.typeIccId = typeIccId;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(int realPrice) {
            this.realPrice = realPrice;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        /**
         * One price tier: a day count and its price.
         */
        public static class PricesBean {

            /**
             * Parsed from the keys "copies" and "retailPrice"; a missing key leaves 0.
             */
            private int copies;
            private int retailPrice;

            public int getCopies() {
                return copies;
            }

            public int getRetailPrice() {
                return retailPrice;
            }
        }
    }
}
