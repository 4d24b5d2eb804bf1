package com.garrelin.ultrasim.utils;

import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.model.PurchaseBySimInfo;

/**
 * Carries the purchase in progress from product detail to payment: the chosen good with its tier,
 * prices and coupon, and for new SIMs the delivery information.
 */
public final class CurrentPurchaseInfoHolder {

    private static GetGoodDetailResponse.GoodDetailBean currentPurchaseGood;
    private static PurchaseBySimInfo simInfo = new PurchaseBySimInfo();

    public static GetGoodDetailResponse.GoodDetailBean getCurrentPurchaseGood() {
        return currentPurchaseGood;
    }

    /**
     * A new good starts a new purchase, so the delivery information starts empty again.
     */
    public static void setCurrentPurchaseGood(GetGoodDetailResponse.GoodDetailBean good) {
        currentPurchaseGood = good;
        simInfo = new PurchaseBySimInfo();
    }

    public static PurchaseBySimInfo getSimInfo() {
        return simInfo;
    }
}
