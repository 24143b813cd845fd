package com.vallania.sdk.callbacks;

import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.flow.components.nativead.LoadedNativeAd;
import com.vallania.sdk.flow.model.ComponentError;

/** Native ad events; a loaded ad arrives as the LoadedNativeAd to bind views to. */
public interface BannerShowCallback extends AdInteractionCallback {
    default void onAdComplete(MaticooIds ids, LoadedNativeAd ad) {}

    default void onShowError(MaticooIds ids, ComponentError error) {}
}
