package com.vallania.sdk.ads.nativead;

/** A native ad the developer holds; destroy releases its views and trackers. */
public abstract class NativeAd {
    public abstract void destroy();
}
