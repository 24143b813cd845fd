package com.vallania.sdk.mobileads.controller;

import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdUnitInfo;

/** What every controller holds for its unit; creating one makes sure the SDK's flow is set up. */
public abstract class AdControllerBase {
    public final MaticooIds maticooIds;
    public final AdUnitInfo unitInfo;
    /** Token of the last bid load; null for plain loads. */
    public volatile String bidToken;

    public AdControllerBase(int type, String unitId) {
        maticooIds = new MaticooIds(unitId);
        unitInfo = new AdUnitInfo(unitId, type);
        ensureInitialized();
    }

    public abstract void ensureInitialized();

    public abstract void reportLoadError(ComponentContext context, ComponentError error);

    public void onLoadFailed(ComponentContext context, ComponentError error) {
        reportLoadError(context, error);
    }
}
