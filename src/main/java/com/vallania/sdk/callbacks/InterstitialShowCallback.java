package com.vallania.sdk.callbacks;

import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.flow.components.banner.BannerAdView;
import com.vallania.sdk.flow.model.ComponentError;

/** Interstitial and banner events; a loaded banner arrives as the view to add to the layout. */
public interface InterstitialShowCallback extends AdInteractionCallback {
    default void onAdComplete(MaticooIds ids, BannerAdView view) {}

    default void onShowError(MaticooIds ids, ComponentError error) {}

    default void onLeaveApp(MaticooIds ids) {}
}
