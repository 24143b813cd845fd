/*
 * Captures the arguments of one load so that doLoadAd can run later on another thread with the
 * same bid token, extras and auto-load flag.
 */
package com.vallania.sdk.base.common;

import java.util.Map;

/** Runs a controller's doLoadAd on the executor when asyncLoadMode is 1. */
public class LoadAdTask implements Runnable {
    private final BaseAdController controller;
    private final String bidToken;
    private final Map extras;
    private final boolean autoLoad;

    public LoadAdTask(BaseAdController controller, String bidToken, Map extras, boolean autoLoad) {
        this.controller = controller;
        this.bidToken = bidToken;
        this.extras = extras;
        this.autoLoad = autoLoad;
    }

    @Override
    public void run() {
        // doLoadAd runs on whatever thread executes this task, with the values captured at
        // construction.
        controller.doLoadAd(bidToken, extras, autoLoad);
    }
}
