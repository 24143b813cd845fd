/*
 * Adds the on-screen events of a rewarded ad to the reward callback: show failure, video
 * completion, skip and end card. Each one does nothing unless overridden.
 */
package com.vallania.sdk.callbacks;

import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.flow.model.ComponentError;

/** Rewarded ad events while it is on screen. */
public interface RewardedShowCallback extends RewardAdCallback {
    default void onShowError(MaticooIds ids, ComponentError error) {}

    default void onVideoComplete(MaticooIds ids) {}

    default void onAdSkip(MaticooIds ids) {}

    default void onEndCardShow(MaticooIds ids) {}
}
