package com.vallania.sdk.base.common;

/** What the app passes to VallaNiaAds.initializeSdk. */
public class SdkInitParams {
    public final String appKey;

    public SdkInitParams(String appKey) {
        this.appKey = appKey;
    }
}
