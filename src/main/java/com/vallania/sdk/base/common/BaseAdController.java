/*
 * Base ad controller that checks load requests, runs loads and relays flow events (click, show,
 * close, error) to the developer's AdInteractionCallback, with tracking events recorded along the
 * way. loadAd runs the subclass's doLoadAd either on the caller's thread or on a TaskExecutor
 * worker, and rejected or failed loads go through reportLoadError. The volatile loading flag and
 * the auto-load counter and timestamp are shared by the load path and the show/close handlers,
 * which may trigger follow-up auto-loads. restoreSession builds an AdSession with a wired
 * FlowChannel from an AdResponse restored from the database.
 */
package com.vallania.sdk.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.SettingsStore;
import com.vallania.sdk.base.common.util.AdLoadPolicy;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.callbacks.AdInteractionCallback;
import com.vallania.sdk.callbacks.BannerShowCallback;
import com.vallania.sdk.callbacks.InterstitialShowCallback;
import com.vallania.sdk.callbacks.RewardedShowCallback;
import com.vallania.sdk.flow.AdFlowListener;
import com.vallania.sdk.flow.AdFlowManager;
import com.vallania.sdk.flow.FlowChannel;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.config.AdFlowConfig;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.flow.registry.ContentProcessRegistrar;
import com.vallania.sdk.mobileads.controller.AdControllerBase;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAdController extends AdControllerBase implements AdFlowListener {

    /**
     * Developer listener; show errors are sent to it only when it also implements one of the
     * format-specific show callbacks.
     */
    public AdInteractionCallback adCallback;
    /**
     * Gates developer error callbacks in reportLoadError and is reported as is_dev_call in load
     * tracking.
     */
    public boolean devCall;
    public int mFormat;
    public volatile String mediation;
    /**
     * Read by validateLoad to reject overlapping loads with error 20102; reportLoadError clears it
     * for failed developer loads.
     */
    public volatile boolean loading = false;
    public final AtomicInteger autoLoadCount = new AtomicInteger(0);
    /**
     * Stamped after each auto-load is started and passed back into AdLoadPolicy.shouldAutoLoad on
     * the next show or close.
     */
    public volatile long lastAutoLoadTime = 0;
    /**
     * Bound to the main looper so error callbacks raised on worker threads reach the listener on
     * the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AdQueueRecoveryManager recoveryManager;

    public BaseAdController(int type, String unitId) {
        super(type, unitId);
        mFormat = type;
        recoveryManager = new AdQueueRecoveryManager(this);
    }

    @Override
    public void onAdClick() {
        // Reads the field once so the null check and the call use the same listener even if the
        // field changes in between.
        AdInteractionCallback callback = adCallback;
        if (callback != null) callback.onAdClick(maticooIds);
    }

    @Override
    public void onAdClose(ComponentContext context) {
        if (adCallback != null) {
            adCallback.onAdClose(maticooIds);
            TrackManager.getInstance().track(new TrackEvent(context, "ad_close_callback"));
        }
        // Close passes 1 as the third argument where onAdShow passes 0. The close callback and the
        // auto-load check are independent, so auto-load can fire with no listener set.
        if (AdLoadPolicy.shouldAutoLoad(context, bidToken, 1, autoLoadCount, lastAutoLoadTime)) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BaseAdController] start autoLoad: onAdClose");
            loadAd(null, null, true);
            lastAutoLoadTime = SystemClock.elapsedRealtime();
        }
        // Recorded on every close, whether or not a callback exists or an auto-load started.
        TrackManager.getInstance().track(new TrackEvent(context, "2000152")
                .put("adview_destroy_time", System.currentTimeMillis()));
    }

    /**
     * Returns true when the load must be rejected, so true means stop. Checks run in a fixed order
     * and the first failure reports one error code: empty token on a bid load, missing slot, SDK
     * not initialized, loads disabled, a load already running, loads restricted.
     */
    public boolean validateLoad(String bidToken, boolean isBidLoad) {
        // 检查竞价加载时的 bidToken
        if (isBidLoad && TextUtils.isEmpty(bidToken)) {
            // The context is null, so reportLoadError treats this as a non-auto load and a
            // developer call gets the error callback.
            reportLoadError(null, ComponentError.create(20103));
            return true;
        }

        // 检查 SlotConfig 状态
        if (unitInfo == null || TextUtils.isEmpty(unitInfo.getSlotId())) {
            reportLoadError(null, ComponentError.create(20100));
            return true;
        }

        if (!VallaNiaAds.isSdkInitialized()) {
            reportLoadError(null, ComponentError.create(20101));
            return true;
        }

        SettingsStore settings = SettingsHolder.INSTANCE;
        if (settings.isLoadDisabled()) {
            reportLoadError(null, ComponentError.create(20110));
            return true;
        }
        // Checked after the SDK and settings gates, so an uninitialized SDK reports 20101 even
        // while a load is running.
        if(loading) {
            reportLoadError(null, ComponentError.create(20102));
            return true;
        }

        if (settings.isLoadRestricted()) {
            reportLoadError(null, ComponentError.create(20109));
            return true;
        }

        return false;
    }

    public final void reportLoadError(ComponentContext context, ComponentError error) {
        try {
            AdInteractionCallback listener = adCallback;
            // A null context counts as a developer load. If the context returns null for
            // is_auto_load, neither the loading reset nor the callback below runs.
            Boolean autoLoad = context == null ? Boolean.FALSE : (Boolean) context.get("is_auto_load");
            if (devCall) {
                // A 20102 rejection leaves loading set because another load is still in flight and
                // owns the flag.
                if (autoLoad != null && !autoLoad && error.getErrorCode() != 20102) {
                    loading = false;
                }
                // 仅开发者主动调用且非自动加载时回调错误
                if (listener != null && autoLoad != null && !autoLoad) {
                    // Calls the listener straight away on the main thread and otherwise posts it,
                    // so the listener always runs on the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        listener.onAdError(maticooIds, error);
                    } else {
                        mainHandler.post(() -> listener.onAdError(maticooIds, error));
                    }
                }
            }

            // Failure tracking runs for every error, including auto-loads and non-developer calls
            // that got no callback.
            TrackEvent event = new TrackEvent(context, "load_failed");
            if (context != null) {
                event.sessionId = (String) context.get("adSessionId");
            }
            if (unitInfo != null) {
                event.slotId = unitInfo.getSlotId();
            }
            // Duration is elapsed time since loadStartTime, for example a start of 1000 and a
            // current time of 1350 give 350. With no context the start is 0 and the duration is
            // recorded as 0.
            long startTime = context == null ? 0L : (long) context.get("loadStartTime");
            TrackManager.getInstance()
                    .track(event.put("error_code", error == null ? 0 : error.getErrorCode())
                            .put("error_msg", error == null ? "" : error.getMessage() + " " + error.getInternalMessage())
                            .put("duration", startTime > 0 ? (SystemClock.elapsedRealtime() - startTime) : 0));

        } catch (Exception e) {
            // Any exception in the callback or tracking is logged and swallowed so error reporting
            // never throws into the load path.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [BaseAdController] onAdError Failed: ", e));
        }
    }


    @Override
    public void onAdShow(ComponentContext context) {
        if (adCallback != null) {
            adCallback.onAdShow(maticooIds);
            TrackManager.getInstance().track(new TrackEvent(context, "imp_callback"));

            if (context != null) {
                // The status update on the shown AdResponse happens only when a developer callback
                // is set.
                AdResponse shownAd = (AdResponse) context.get("show_ad");
                if (shownAd != null) {
                    shownAd.setStatus(2);
                }
            }
        }

        try {
            // Auto-load, impression tracking and the API call run even without a callback, and any
            // failure among them is only logged.
            if (AdLoadPolicy.shouldAutoLoad(context, bidToken, 0, autoLoadCount, lastAutoLoadTime)) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BaseAdController] start autoLoad: onAdShow");
                loadAd(null, null, true);
                lastAutoLoadTime = SystemClock.elapsedRealtime();
            }

            TrackManager.getInstance().track(new TrackEvent(context, "imp"));

            // 通过 API 上报展示
            ImpressionApiCallback callback = new ImpressionApiCallback(context);
            // Reports the impression through the API registry, with ImpressionApiCallback
            // receiving the result for this context.
            ApiCallConfig config = new ApiCallConfig("@{Tracking.trackAdImpression()}", true);
            ApiRegistry.INSTANCE.call(config, context, callback);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ThrowableFormatter.format("AdShow Failed\uff1a", e));
        }
    }

    @Override
    public void onAdError(ComponentContext context, ComponentError error) {
        AdInteractionCallback listener = adCallback;
        if (listener != null) {
            // Only the rewarded, interstitial and banner show callbacks receive show errors. A
            // plain AdInteractionCallback gets nothing, though show_error_callback is still
            // tracked.
            if (listener instanceof RewardedShowCallback) {
                ((RewardedShowCallback) listener).onShowError(maticooIds, error);
            } else if (listener instanceof InterstitialShowCallback) {
                ((InterstitialShowCallback) listener).onShowError(maticooIds, error);
            } else if (listener instanceof BannerShowCallback) {
                ((BannerShowCallback) listener).onShowError(maticooIds, error);
            }
            TrackManager.getInstance().track(new TrackEvent(context, "show_error_callback")
                    .put("error_code", error == null ? 0 : error.getErrorCode())
                    .put("error_msg", error == null ? "" : error.getMessage() + " " + error.getInternalMessage()));
        }
        // show_failed is tracked on every show error, while show_error_callback above is only
        // tracked when a listener exists.
        TrackManager.getInstance().track(new TrackEvent(context, "show_failed")
                .put("error_code", error == null ? 0 : error.getErrorCode())
                .put("error_msg", error == null ? "" : error.getMessage() + " " + error.getInternalMessage()));
    }

    /**
     * Developer entry point for loads; rejected loads are reported through reportLoadError.
     */
    public void load(Map<String, Object> extras) {
        devCall = true;
        recordLoadSource(extras);
        if (!validateLoad(null, false)) {
            loadAd(null, extras, false);
        }
    }

    public abstract void doLoadAd(String bidToken, Map<String, Object> localExtras, boolean autoLoad);

    /**
     * Registers the content processors on the AdFlowManager singleton, then calls
     * AdFlowConfig.getInstance() so the config singleton exists before flows run.
     */
    public static void initSdkFlow(){
        AdFlowManager manager = AdFlowManager.getInstance();
        ContentProcessRegistrar registrar = new ContentProcessRegistrar(AppContextHolder.getInstance().getContext());
        registrar.register(manager);
        AdFlowConfig.getInstance();
    }

    /**
     * Starts initSdkFlow on a background task only when the SDK is not yet initialized, and
     * returns without waiting for it.
     */
    @Override
    public final void ensureInitialized() {
        // SDK 未初始化时在后台线程初始化广告流程
        if (!VallaNiaAds.isSdkInitialized())
            TaskExecutor.execute(BaseAdController::initSdkFlow,"AdController_Init");
    }

    /**
     * Clears the adLoad setting before dispatch. With asyncLoadMode 1 the load runs in a
     * LoadAdTask on the executor and this returns at once; otherwise doLoadAd runs on the caller's
     * thread. The logDuration markers record which branch was taken.
     */
    public void loadAd(String bidToken, Map<String, Object> localExtras, boolean autoLoad) {
        VallaniaLog.logDuration(5);
        SettingsStore settings = SettingsHolder.INSTANCE;
        settings.update("adLoad", false);
        if (settings.config.asyncLoadMode == 1) {
            VallaniaLog.logDuration(6);
            TaskExecutor.execute(new LoadAdTask(this, bidToken, localExtras, autoLoad), "loadAdByConfigThread");
            return;
        }
        VallaniaLog.logDuration(7);
        doLoadAd(bidToken, localExtras, autoLoad);
    }

    @Override
    public void onFlowValue(String data, Object value) {
    }

    @Override
    public void onAdLoaded(ComponentContext ct) {

    }

    @Override
    public void onReset() {

    }

    /**
     * Updates mediation only when serviceExtras contains source, so an earlier value is kept and
     * reported otherwise. Tracking failures are logged, never thrown.
     */
    public final void recordLoadSource(Map serviceExtras) {
        try {
            VallaniaLog.logDuration(8);
            TrackEvent event = new TrackEvent(null, "load");
            String slotUnitId = unitInfo == null ? "" : unitInfo.getSlotId();
            if (serviceExtras != null && serviceExtras.containsKey("source")) {
                // 更新 mediation 字段
                mediation = (String) serviceExtras.get("source");
            }
            event.slotId = slotUnitId;
            // 获取 unitId，如果为空则返回空字符串
            String unitId = maticooIds == null ? "" : maticooIds.getUnitId();
            TrackManager.getInstance().track(event.put("unit_id", unitId)
                    .put("is_dev_call", devCall)
                    .put("mediation", mediation));
            VallaniaLog.logDuration(9);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [BaseAdController] trackLoadEvent Failed: ", e));
        }
    }

    /**
     * Unlike recordLoadSource, this always reports is_dev_call as false and uses the given
     * context. It has no try/catch, so failures reach the caller.
     */
    public final void trackLoadStart(ComponentContext context) {
        TrackEvent event = new TrackEvent(context, "load");
        if (unitInfo != null) {
            event.slotId = unitInfo.getSlotId();
        }
        TrackManager.getInstance()
                .track(event.put("unit_id", maticooIds == null ? "" : maticooIds.getUnitId())
                        .put("is_dev_call", Boolean.FALSE));
    }

    /**
     * A source of cached or memory also records the ad id as cachedAdId, and any other source
     * leaves it unset. The duration follows the same loadStartTime rule as reportLoadError.
     */
    public static void trackLoadSuccess(AdResponse ad, ComponentContext context, String source) {
        try {
            TrackEvent event = new TrackEvent(ad, context, "load_success");
            boolean isFromCache = "cached".equals(source);
            if (isFromCache || "memory".equals(source)) {
                event.cachedAdId = ad == null ? "" : ad.getId();
            }
            event.loadSource = source;

            long startTime = context == null ? 0L : (long) context.get("loadStartTime");
            TrackManager.getInstance()
                    .track(event.put("campaign_id", ad != null ? ad.getId() : "")
                            .put("duration", startTime > 0 ? (SystemClock.elapsedRealtime() - startTime) : 0));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [BaseAdController] trackLoadSuccess Failed: ", e));
        }
    }

    // 将数据库中恢复的 AdResponse 转换为 AdSession
    public final AdSession restoreSession(AdResponse ad, String scene) {
        // A null response yields a null session, and so does any exception during conversion, so
        // callers must handle null.
        if (ad == null) return null;
        try {
            String loadSessionId = ad.getLoadSessionId();
            AdSession session;
            // Keeps the original load session id when the response has one so tracking links to
            // the first load; otherwise a random UUID is used.
            if (!TextUtils.isEmpty(loadSessionId)) {
                session = new AdSession(loadSessionId, mFormat, this);
            } else {
                session = new AdSession(UUID.randomUUID().toString(), mFormat, this);
            }
            ComponentContext ctx = new ComponentContext();
            ctx.put("cached_ad_response", ad);
            ctx.put("adSessionId", session.id);
            // The load start is reset to now, so later durations count from the restore, not from
            // the original load.
            ctx.put("loadStartTime", SystemClock.elapsedRealtime());
            // Responses with polling 1 are marked as auto-loads, which stops reportLoadError from
            // raising developer callbacks for them.
            if (ad.getPolling() == 1) ctx.put("is_auto_load", Boolean.TRUE);
            ctx.put("load_campaign_status", "finish");
            ctx.put("recovered_from_database", Boolean.TRUE);
            ctx.put("is_hb", ad.isHB());
            ctx.put("recovery_scene", scene);
            ctx.put("recovery_time", System.currentTimeMillis());
            ctx.put("ad_source", "database_recovery");

            // Wires the channel and context to each other and gives the channel this controller's
            // slot config, controller and format, so flow components can reach them from either
            // object.
            FlowChannel channel = session.channel;
            channel.context = ctx;
            ctx.channel = channel;
            channel.unitInfo = unitInfo;
            channel.controller = this;
            channel.format = mFormat;

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Successfully converted AdResponse to AdSession: " + session.id);
            return session;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Failed to convert AdResponse to AdSession", e);
            return null;
        }
    }

}
