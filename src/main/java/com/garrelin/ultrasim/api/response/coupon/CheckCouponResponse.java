/*
 * Response to a coupon check: BaseResponse's fields plus a tradeData object mapped onto the nested
 * CouponBean, which CheckCouponTask hands to its callback on success.
 */
package com.garrelin.ultrasim.api.response.coupon;

import com.garrelin.ultrasim.api.response.BaseResponse;

/**
 * 檢查優惠卷
 */

public class CheckCouponResponse extends BaseResponse {

    /**
     * Gson reads this from the "tradeData" key by the field's own name, and it stays null when
     * that key is absent.
     */
    private CouponBean tradeData;

    public CouponBean getTradeData() {
        return tradeData;
    }

    public void setTradeData(CouponBean tradeData) {
        this.tradeData = tradeData;
    }

    /**
     * Keys match the snake_case field names; spec_days is an int, so a missing value reads as 0,
     * while start_at and end_at are kept as unparsed strings.
     */
    public static class CouponBean {

        private String coupon_name;
        private int spec_days;
        private String start_at;
        private String end_at;

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public int getSpec_days() {
            return spec_days;
        }

        public void setSpec_days(int spec_days) {
            this.spec_days = spec_days;
        }

        public String getStart_at() {
            return start_at;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }
    }
}
