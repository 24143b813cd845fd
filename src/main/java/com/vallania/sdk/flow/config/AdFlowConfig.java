package com.vallania.sdk.flow.config;

/** Settings of the flow itself: how many ids of queued ads a load asks the server to skip. */
public final class AdFlowConfig {
    private static final AdFlowConfig INSTANCE = new AdFlowConfig();
    public volatile int maxExcludedAds = 20;

    private AdFlowConfig() {}

    public static AdFlowConfig getInstance() {
        return INSTANCE;
    }
}
