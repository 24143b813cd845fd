package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.base.common.db.AdDatabase;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.ComponentContext;

import java.util.Collections;
import java.util.List;

/**
 * Turns ads kept in the database back into ready sessions of one controller. Loaded ads are saved
 * by the flow and deleted once shown, so what is left can still be shown.
 */
public class AdQueueRecoveryManager {
    private final BaseAdController controller;

    public AdQueueRecoveryManager(BaseAdController controller) {
        this.controller = controller;
    }

    /** Recovers in the background, for a controller that has just been created. */
    public void startRecovery(String unitId) {
        TaskExecutor.execute(() -> tryRecover(unitId, "init"), "recoveryOnInit");
    }

    /**
     * Appends every stored ad of the unit that the controller's queue does not hold yet, and tells
     * whether one was added.
     */
    public boolean tryRecover(String unitId, String scene) {
        if (!(controller instanceof AdController)) return false;
        AdController adController = (AdController) controller;
        boolean recovered = false;
        for (AdResponse ad : stored(unitId)) {
            if (adController.hasResponseId(ad.getId())) continue;
            AdSession session = restore(ad, scene);
            if (session != null) {
                adController.addRecoveredSession(session);
                recovered = true;
            }
        }
        return recovered;
    }

    /** The newest stored ad of the unit as a session, or null when none is left. */
    public AdSession recoverBannerSession(String unitId) {
        List<AdResponse> ads = stored(unitId);
        return ads.isEmpty() ? null : restore(ads.get(0), "banner_show");
    }

    /** The unit's stored ads; none before initializeSdk has stored a context. */
    private List<AdResponse> stored(String unitId) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) return AdDatabase.get(context).load(unitId);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> no context yet, skip recovery of " + unitId);
        return Collections.emptyList();
    }

    private AdSession restore(AdResponse ad, String scene) {
        AdSession session = controller.restoreSession(ad, scene);
        if (session == null) return null;
        ComponentContext ctx = session.channel.context;
        ctx.put("ad_session", session);
        ctx.put("current_ad", ad);
        ctx.put("current_used_ad_id", ad.getId());
        ctx.put("current_used_ad_source", "cached");
        AdSessionRegistry.activeSessions.add(session);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> recovered " + ad.getId() + " for " + scene);
        return session;
    }
}
