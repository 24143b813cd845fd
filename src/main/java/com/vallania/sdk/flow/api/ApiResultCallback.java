package com.vallania.sdk.flow.api;

/** Receives the result of an API call. */
public interface ApiResultCallback {
    void onResult(Object result);
}
