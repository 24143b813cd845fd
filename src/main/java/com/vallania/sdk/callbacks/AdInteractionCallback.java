package com.vallania.sdk.callbacks;

import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.flow.model.ComponentError;

/** What every ad tells the developer; implement only the events you need. */
public interface AdInteractionCallback {
    default void onAdComplete(MaticooIds ids) {}

    default void onAdError(MaticooIds ids, ComponentError error) {}

    default void onAdShow(MaticooIds ids) {}

    default void onAdClick(MaticooIds ids) {}

    default void onAdClose(MaticooIds ids) {}
}
