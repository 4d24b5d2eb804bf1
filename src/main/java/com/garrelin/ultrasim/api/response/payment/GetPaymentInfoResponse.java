package com.garrelin.ultrasim.api.response.payment;

import com.garrelin.ultrasim.api.response.BaseResponse;

/**
 * Class GetPaymentInfoResponse
 * Do : 取得付款資訊
 */

public class GetPaymentInfoResponse extends BaseResponse {
}
