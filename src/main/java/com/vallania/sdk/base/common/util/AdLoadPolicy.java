package com.vallania.sdk.base.common.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.vallania.sdk.base.common.AdSession;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.db.AdDatabase;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.model.AppConfig;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.ComponentContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Rules shared by the controllers: when a session can be shown, what a load gave, when to load again. */
public final class AdLoadPolicy {
    /** Wall-clock time of the last developer load per unit, for the banner reload interval. */
    public static final Map<String, AtomicLong> lastLoadTimes = new ConcurrentHashMap<>();

    private AdLoadPolicy() {}

    public static AdResponse getResponse(AdSession session) {
        if (session == null || session.channel == null || session.channel.context == null) return null;
        return (AdResponse) session.channel.context.get("current_ad");
    }

    /** Ready means loaded, not shown yet (status 2) and not expired. */
    public static boolean isSessionReady(AdSession session) {
        AdResponse ad = getResponse(session);
        return ad != null && ad.getStatus() != 2 && ad.getExpireAt() > System.currentTimeMillis();
    }

    /** The loaded ad of a finished load and where it came from: network, cached or memory. */
    public static Pair<AdResponse, String> extractResult(ComponentContext context) {
        if (context == null) return new Pair<>(null, "");
        String source = (String) context.get("current_used_ad_source");
        return new Pair<>((AdResponse) context.get("current_ad"), source == null ? "" : source);
    }

    public static void recordLoad(String unitId) {
        if (unitId != null) lastLoadTimes.put(unitId, new AtomicLong(System.currentTimeMillis()));
    }

    /** A developer load of a native unit starts from the network: the unit's stored ads are dropped. */
    public static void clearCachedAd(String unitId) {
        Context context = AppContextHolder.getInstance().getContext();
        if (unitId != null && context != null) AdDatabase.get(context).deleteUnit(unitId);
    }

    /**
     * Loads again after the app setting's trigger (0 show, 1 close, 2 end card), within its count
     * limit and interval. Bid loads are never repeated: their token is spent.
     */
    public static boolean shouldAutoLoad(ComponentContext context, String bidToken, int trigger,
                                         AtomicInteger autoLoadCount, long lastAutoLoadTime) {
        AppConfig config = SettingsHolder.INSTANCE.config;
        if (context == null || !TextUtils.isEmpty(bidToken) || trigger != config.autoLoadTrigger) return false;
        if (autoLoadCount.get() >= config.autoLoadLimit) return false;
        if (lastAutoLoadTime > 0 && SystemClock.elapsedRealtime() - lastAutoLoadTime < config.autoLoadInterval) return false;
        autoLoadCount.incrementAndGet();
        return true;
    }
}
