package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.model.ComponentError;

/** Result of VallaNiaAds.initializeSdk, delivered on the main thread. */
public interface SDKInitCallback {
    void onSuccess();

    void onError(ComponentError error);
}
