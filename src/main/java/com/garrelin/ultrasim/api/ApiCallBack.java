package com.garrelin.ultrasim.api;

/**
 * Result of an api task: the tag tells which task answered.
 */
public interface ApiCallBack {

    void onApiSuccess(Object result, int tag);

    void onApiError(String errorCode, String errorMessage, int tag);
}
