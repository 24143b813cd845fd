/*
 * Stores the reward call's result on the ad's context under reward_reported and also sends it as a
 * reward_api_result track event.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

/** Records whether the reward call of a rewarded ad reached the ad server. */
public class RewardTrackingCallback implements ApiResultCallback {
    private final ComponentContext context;

    public RewardTrackingCallback(ComponentContext context) {
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        // A null context skips the put, but the event is still tracked, with a null context.
        if (context != null) context.put("reward_reported", result);
        TrackManager.getInstance().track(new TrackEvent(context, "reward_api_result").put("result", result));
    }
}
