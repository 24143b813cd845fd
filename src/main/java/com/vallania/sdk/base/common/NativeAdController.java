/*
 * Drives loading and showing of native ads for one ad unit, on top of BaseAdController. Each load
 * creates a fresh AdSession and ComponentContext, fills the context with keys that later steps
 * read back, and starts the session's FlowChannel. onAdComplete then pulls the ad to show out of
 * that context and hands a LoadedNativeAd to a BannerShowCallback. Showing begins in
 * startViewVisibleCheck: its visibility tracker calls trackNativeVisible, which records a show
 * event and dispatches "show" into the flow. Sessions are unregistered when the flow finishes or
 * showing fails, and most steps log exceptions instead of throwing them.
 */
package com.vallania.sdk.base.common;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.ads.nativead.NativeAd;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingCheckUpdateTask;
import com.vallania.sdk.base.common.setting.AdUnitSettingProvider;
import com.vallania.sdk.base.common.setting.AdUnitSettingCheckUpdateTask;
import com.vallania.sdk.base.common.util.AdLoadPolicy;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.callbacks.AdInteractionCallback;
import com.vallania.sdk.callbacks.BannerShowCallback;
import com.vallania.sdk.flow.FlowChannel;
import com.vallania.sdk.flow.components.helper.ViewVisibilityTracker;
import com.vallania.sdk.flow.components.nativead.LoadedNativeAd;
import com.vallania.sdk.flow.components.nativead.NativeAdViews;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class NativeAdController extends BaseAdController {
    /**
     * Uses format code CommonConstants.NATIVE. If queuing the ad-type setting refresh fails,
     * the failure is only logged, so construction does not fail because of it.
     */
    public NativeAdController(String adUnitId) {
        super(CommonConstants.NATIVE, adUnitId);
        try {
            AdType adType = AdType.fromValue(CommonConstants.NATIVE);
            TaskExecutor.execute(new AdTypeSettingCheckUpdateTask(AdTypeSettingManager.INSTANCE, adType),
                    "AdTypeSetting_checkUpdate");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,
                    "    >> [NativeAdController] checkUpdate failed", e);
        }
    }

    /**
     * Does nothing; the loaded ad reaches the callback from onAdComplete instead.
     */
    @Override
    public final void onAdReady(ComponentContext context) {}

    @Override
    public final boolean validateLoad(String bidToken, boolean isBidLoad) {
        // Any exception from the base check counts as a failed validation.
        try {
            return super.validateLoad(bidToken, isBidLoad);
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public final void onAdComplete(ComponentContext context) {
        Boolean isAutoLoad;
        // A null context is treated as a manual load.
        if (context == null) {
            isAutoLoad = Boolean.FALSE;
        } else {
            isAutoLoad = (Boolean) context.get("is_auto_load");
        }
        // loading is cleared only for a manual load (is_auto_load false) with load callbacks
        // enabled. Auto loads and a missing flag leave it unchanged.
        if (devCall && isAutoLoad != null && !isAutoLoad) {
            loading = false;
        }
        try {
            Pair<AdResponse, String> pair = AdLoadPolicy.extractResult(context);
            String source = pair.second;
            AdInteractionCallback callback = adCallback;
            // The callback fires only in that same manual-load case, and only a BannerShowCallback
            // receives anything from this method.
            if (callback != null && devCall && isAutoLoad != null && !isAutoLoad) {
                if (callback instanceof BannerShowCallback) {
                    AdResponse adResponse = null;
                    try {
                        // Only a still-valid session yields an ad; its current_ad is also stored
                        // under show_ad in the context.
                        if (context != null && AdLoadPolicy.isSessionReady((AdSession) context.get("ad_session"))) {
                            adResponse = (AdResponse) context.get("current_ad");
                            context.put("show_ad", adResponse);
                        }
                    } catch (Exception error) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                                ThrowableFormatter.format("    >> [NativeAdController] obtainShowAd Failed: ", error));
                        adResponse = null;
                    }

                    // A null ad is reported as load error 20105 instead of a success. It can come
                    // from an invalid session, a missing current_ad or the exception caught above.
                    if (adResponse != null) {
                        LoadedNativeAd loadedAd = new LoadedNativeAd(this, context, adResponse);
                        ((BannerShowCallback) callback).onAdComplete(maticooIds, loadedAd);
                        trackLoadSuccess(pair.first, context, source);
                    } else {
                        reportLoadError(context, ComponentError.createCustomInternalMsg(20105, "obtainShowAd error"));
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [NativeAdController] onAdComplete Failed: ", e));
        }
    }

    @Override
    public final void onShowEnd(final ComponentContext context) {
        // Base handling runs first, and then the session tied to this context is removed from the
        // registry.
        super.onShowEnd(context);

        AdSessionRegistry.remove(context);
    }

    @Override
    public final void loadAd(String bidToken, Map params, boolean isAutoLoad) {
        // A manual load clears the ad cached for this unit before the base load runs. Auto loads
        // keep the cached ad.
        if (!isAutoLoad) {
            if (unitInfo != null) {
                AdLoadPolicy.clearCachedAd(unitInfo.getUnitId());
            }
        }
        super.loadAd(bidToken, params, isAutoLoad);
    }

    @Override
    public final void doLoadAd(String bidToken, Map params, final boolean isAutoLoad) {
        // Manual loads mark the controller as loading; onAdComplete clears the flag again in the
        // same case.
        if (!isAutoLoad) {
            loading = true;
        }

        final ComponentContext context = new ComponentContext();
        try {
            // Each load also queues a refresh of this unit's settings. Without an unitInfo, the
            // refresh is skipped.
            if (unitInfo != null) {
                String unitId = unitInfo.getUnitId();
                AdType adType = AdType.fromValue(unitInfo.adType);
                TaskExecutor.execute(new AdUnitSettingCheckUpdateTask(AdUnitSettingProvider.manager, unitId, adType),
                        "AdUnitSetting_checkUpdate");
            }
            // A random UUID gives each load its own id, stored both in the session and under
            // adSessionId.
            String sessionId = UUID.randomUUID().toString();
            AdSession adSession = new AdSession(sessionId, this.mFormat, this);

            // These keys are read back later. For example, onAdComplete reads is_auto_load and
            // ad_session, and trackNativeVisible reads ad_session.
            context.put("bidToken", bidToken);
            context.put("adSessionId", sessionId);
            context.put("ad_session", adSession);
            // elapsedRealtime is monotonic, so times measured from this start are unaffected by
            // changes to the wall clock.
            context.put("loadStartTime", SystemClock.elapsedRealtime());
            context.put("load_campaign_status", "init");
            context.put("extraMap", params);
            // can_close_ad is copied only when the key is present, even if its value is null.
            if (params != null && params.containsKey("can_close_ad")) {
                context.put("can_close_ad", params.get("can_close_ad"));
            }
            if (!TextUtils.isEmpty(mediation)) {
                context.put("mediation", mediation);
            }
            context.put("is_auto_load", isAutoLoad);
            // Flow and context are linked to each other, and the unit is attached, before start()
            // runs.
            FlowChannel channel = adSession.channel;
            channel.context = context;
            context.channel = channel;
            channel.unitInfo = unitInfo;
            channel.start();
            // Only auto loads record a load start here.
            if (isAutoLoad) {
                trackLoadStart(context);
            }
        } catch (Exception e) {
            // A failed developer load clears loading and reaches onAdError.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [NativeAdController] loadAd Failed: ", e));
            if (!isAutoLoad) reportLoadError(null, ComponentError.createCustomInternalMsg(20104, String.valueOf(e.getMessage())));
        }
    }

    public final void trackNativeVisible(final ComponentContext context) {
        // Drops the tracker that startViewVisibleCheck stored in the context.
        context.remove("native_visible_tracker");
        AdInteractionCallback callback = this.adCallback;

        try {
            TrackManager trackManager = TrackManager.getInstance();
            // The show event is tracked before the init and session checks, so it is recorded even
            // when the show then fails.
            TrackEvent event = new TrackEvent(null, "show");
            // An empty string is used when maticooIds is null.
            String unitId = (maticooIds != null) ? maticooIds.getUnitId() : "";
            trackManager.track(event
                    .put("unit_id", unitId)
            );

            // Reports error 30108 when the SDK is not initialized, and 30101 below when the
            // session is no longer valid. Both are reported only if a callback is set, and with a
            // null context, so onShowError skips destroying the native ad.
            if (!VallaNiaAds.isSdkInitialized()) {
                if (callback != null)
                    onShowError(null, ComponentError.create(30108));
                return;
            }
            AdSession adSession = (AdSession) context.get("ad_session");
            if (AdLoadPolicy.isSessionReady(adSession)) {
                adSession.channel.dispatch("show");
            } else {
                if (callback != null)
                    onShowError(null, ComponentError.create(30101));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [NativeAdController] show Failed: ", e));
        }
    }

    @Override
    public final void onShowError(final ComponentContext context, final ComponentError error) {
        // With a non-null context, it records show_error as the destroy reason and destroys any
        // NativeAd stored under native_ad. A destroy failure is only logged, so the unregister
        // below still runs.
        super.onShowError(context, error);
        try {
            if (context != null) {
                context.put("native_destroy_type", "show_error");
                Object nativeAd = context.get("native_ad");
                if (nativeAd instanceof NativeAd) {
                    NativeAd ad = (NativeAd) nativeAd;
                    ad.destroy();
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [NativeAdController] destroy Failed: ", e));
        }

        AdSessionRegistry.remove(context);
    }
    public final void startViewVisibleCheck(final ComponentContext context, NativeAdViews views) {
        try {
            AdInteractionCallback callback = this.adCallback;
            // Picks the view to watch in order: the media view, else the first click view, else
            // the root view. For example, with no media view and clickViews [a, b], view a is
            // watched. If none exists, error 30111 is reported when a callback is set, and no
            // tracker starts.
            View watchedView = views.mediaView;
            if (watchedView == null) {
                List<View> clickViews = views.clickViews;
                if (clickViews != null && !clickViews.isEmpty()) {
                    watchedView = clickViews.get(0);
                }
            }
            if (watchedView == null)
                watchedView = views.rootView;
            if (watchedView == null) {
                if (callback != null)
                    onShowError(null, ComponentError.create(30111));
                return;
            }
            // visibleRatio from the current ad-type setting is the threshold passed to the
            // tracker, whose callback runs trackNativeVisible for this context.
            double visibleRatio = AdTypeSettingManager.INSTANCE.getCurrentSetting().visibleRatio;
            ViewVisibilityTracker tracker = new ViewVisibilityTracker(watchedView, visibleRatio, () -> trackNativeVisible(context));
            // Stored in the context so trackNativeVisible can remove it later.
            context.put("native_visible_tracker", tracker);
            tracker.start();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [NativeAdController] startViewVisibleCheck Failed: ", e));
        }
    }
}
