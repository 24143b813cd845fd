package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.AdActivityLifecycleReceiver;

/** The activity a template banner is shown in, and the receiver of that activity's lifecycle. */
public class BannerState {
    public final AdActivity activity;
    public final long broadcastId;
    public AdActivityLifecycleReceiver lifecycleReceiver;

    public BannerState(AdActivity activity, long broadcastId) {
        this.activity = activity;
        this.broadcastId = broadcastId;
    }
}
