/*
 * Stages arrive through dispatch. Load runs through TaskExecutor, and every other stage except
 * destroy_web_view runs on the main thread; all of them share state through the ComponentContext's
 * string keys. Load writes current_ad, but show, impression and click read show_ad, so the caller
 * must put the ad there before dispatching show. A full-screen show parks the channel in STARTING
 * under a new broadcast id, and takeStarting hands it back by that id. runScene then runs the
 * component with the executor that show created.
 */
package com.vallania.sdk.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.AdSession;
import com.vallania.sdk.base.common.AdSessionRegistry;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.db.AdDatabase;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.Http;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.BaseViewComponent;
import com.vallania.sdk.flow.components.banner.BannerAdView;
import com.vallania.sdk.flow.config.AdFlowConfig;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdUnitInfo;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs one session's stages. "load" asks the ad server for an ad in the background and keeps it
 * in the context and the database; "show" renders it into the banner view, counts a native
 * impression, or starts AdActivity, which runs the ad's scene component. The other stages are
 * the events of a shown ad. The controller hears of every step on the main thread.
 */
public class FlowChannel {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1 and only grows, so each full-screen show in the process gets its own id.
     */
    private static final AtomicLong NEXT_BROADCAST_ID = new AtomicLong(1);
    /**
     * Channels waiting for their activity, keyed by broadcast id; an entry is removed when it is
     * taken, so it is handed out once.
     */
    private static final Map<Long, FlowChannel> STARTING = new ConcurrentHashMap<>();

    public final AdSession session;
    /**
     * Must be set before start or any stage, since every stage reads it; each stage method reads
     * it once at the start.
     */
    public volatile ComponentContext context;
    public volatile AdUnitInfo unitInfo;
    public volatile AdFlowListener controller;
    public volatile int format;
    public volatile ComponentExecutor executor;
    /**
     * Cleared at the start of each show and set by finishShow, so repeated close paths end a show
     * only once.
     */
    private final AtomicBoolean showEnded = new AtomicBoolean(false);

    public FlowChannel(AdSession session, int format, AdFlowListener controller) {
        this.session = session;
        this.format = format;
        this.controller = controller;
    }

    /** The channel whose AdActivity has just been started under the broadcast id. */
    public static FlowChannel takeStarting(long broadcastId) {
        return STARTING.remove(broadcastId);
    }

    public void start() {
        // Only queues the load; the outcome reaches the controller later, through onAdLoaded or
        // onLoadFailed.
        dispatch("load");
    }

    public void dispatch(String stage) {
        dispatch(stage, null);
    }

    public void dispatch(String stage, Object arg) {
        switch (stage) {
            case "load":
                TaskExecutor.execute(this::load, "flow_load");
                break;
            case "show":
                onMain(this::show);
                break;
            case "impression":
                onMain(this::impression);
                break;
            case "click":
                onMain(() -> click(arg));
                break;
            case "video_complete":
                onMain(() -> {
                    // The context is marked before the callbacks run; onAdReward follows
                    // onVideoComplete only for the rewarded format.
                    context.put("reward_available", Boolean.TRUE);
                    controller.onVideoComplete();
                    if (format == CommonConstants.REWARDED) controller.onAdReward(context);
                });
                break;
            case "skip":
                onMain(controller::onSkip);
                break;
            case "endcard_show":
                onMain(() -> {
                    context.put("endcard_type", 1);
                    controller.onEndCardShow(context);
                });
                break;
            case "close":
                onMain(() -> {
                    // A full-screen show closes through its executor; when no executor was ever
                    // created, the show ends here.
                    if (executor != null) executor.complete();
                    else finishShow();
                });
                break;
            case "destroy_web_view":
                // Runs on the calling thread, unlike the other stages, and does nothing until a
                // full-screen show has created an executor.
                if (executor != null) executor.destroyWebView();
                break;
            default:
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [FlowChannel] unknown stage " + stage);
        }
    }

    private static void onMain(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else MAIN.post(run);
    }

    private void load() {
        // Read once so that every write of this load, including those on failure, goes to the
        // context that was current when the load began.
        final ComponentContext ctx = context;
        try {
            // A developer load on a controller whose ad is ready reuses that ad, unexpired, without a request.
            AdResponse cached = (AdResponse) ctx.get("memory_cache_ad");
            // An ad with no expire_at never expires here, because getExpireAt then returns
            // Long.MAX_VALUE.
            boolean memory = cached != null && cached.getExpireAt() > System.currentTimeMillis();
            AdResponse ad = memory ? cached : request(ctx);
            ctx.put("current_ad", ad);
            ctx.put("current_used_ad_id", ad.getId());
            ctx.put("current_used_ad_source", memory ? "memory" : "network");
            ctx.put("load_campaign_status", "finish");
            Context app = AppContextHolder.getInstance().getContext();
            // The ad is stored only when a context and unit info exist; an ad taken from the
            // memory cache is saved again as well.
            if (app != null && unitInfo != null) AdDatabase.get(app).save(unitInfo.getUnitId(), ad);
            AdSessionRegistry.activeSessions.add(session);
            onMain(() -> {
                controller.onAdLoaded(ctx);
                controller.onAdReady(ctx);
                controller.onAdComplete(ctx);
            });
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [FlowChannel] load failed: ", e));
            // Every failure, no fill included, finishes the load and reports code 20104 with the
            // exception's message.
            ctx.put("lastShowFailReason", "load failed: " + e.getMessage());
            ctx.put("load_campaign_status", "finish");
            onMain(() -> controller.onLoadFailed(ctx,
                    ComponentError.createCustomInternalMsg(20104, String.valueOf(e.getMessage()))));
        }
    }

    private AdResponse request(ComponentContext ctx) throws Exception {
        String token = (String) ctx.get("bidToken");
        String host = CommonConstants.getHost();
        // A bid token switches to the bidding-result URL built from that token; without a token
        // the plain load URL is used.
        String url = TextUtils.isEmpty(token) ? CommonConstants.getAdLoadUrl(host)
                : CommonConstants.getAdBiddingResultUrl(host, token);
        // putOpt drops null values, so a missing app key, token, session id, mediation value or
        // extras map is left out of the body.
        JSONObject body = new JSONObject()
                .putOpt("app_key", SettingsHolder.INSTANCE.appKey)
                .put("unit_id", unitInfo == null ? "" : unitInfo.getUnitId())
                .put("format", format)
                .putOpt("bid_token", token)
                .putOpt("session_id", ctx.get("adSessionId"))
                .put("sdk_version", VallaNiaAds.getSDKVersion())
                .put("dnt", VallaNiaAds.isDoNotTrackStatus() ? CommonConstants.DNT_ON_VALUE : CommonConstants.DNT_OFF_VALUE)
                .put("gdpr", VallaNiaAds.isGDPRConsent())
                .putOpt("mediation", ctx.get("mediation"))
                .putOpt("extras", ctx.get("extraMap") == null ? null : new JSONObject((Map<?, ?>) ctx.get("extraMap")));
        // Ads already queued on the controller are not sent again.
        Object[] queued = new Object[1];
        // Only an answer given through the callback before onCustomEvent returns is used; a
        // non-list answer sends no exclusions.
        controller.onCustomEvent("custom_obtain_current_ad_sessions", (ApiResultCallback) result -> queued[0] = result);
        if (queued[0] instanceof List) {
            List<?> ids = (List<?>) queued[0];
            // The list is capped: with 12 queued ids and maxExcludedAds 10, the first 10 are sent.
            body.put("exclude_ids", new JSONArray(ids.subList(0, Math.min(ids.size(), AdFlowConfig.getInstance().maxExcludedAds))));
        }
        String text = Http.post(url, body.toString());
        AdResponse ad = AdResponse.parse(text);
        // A reply without an id counts as no fill and fails the load.
        if (TextUtils.isEmpty(ad.getId())) throw new IllegalStateException("no fill");
        if (ad.getBrowserAgent() != null) {
            // The agent named by the ad becomes the SDK-wide one, which click later checks to
            // decide where landing pages open.
            VallaNiaAds.setBrowserAgentFromAdFlow(VallaNiaAds.BrowserAgent.fromHeader(ad.getBrowserAgent()));
        }
        return ad;
    }

    private void show() {
        ComponentContext ctx = context;
        AdResponse ad = (AdResponse) ctx.get("show_ad");
        if (ad == null) {
            controller.onShowError(ctx, ComponentError.create(30101));
            return;
        }
        showEnded.set(false);
        controller.showAdStartHook(ctx);
        controller.onShowStart(ctx);
        if (format == CommonConstants.BANNER) {
            BannerAdView view = (BannerAdView) ctx.get("banner_content_view");
            // Without a view in the context, nothing is rendered and no impression is counted,
            // even though the start callbacks have already run.
            if (view != null) {
                view.render(this, ad);
                impression();
            }
        } else if (format == CommonConstants.NATIVE) {
            impression();
        } else {
            executor = new ComponentExecutor(this);
            long broadcastId = NEXT_BROADCAST_ID.getAndIncrement();
            // Registered before startActivity so the channel can be taken by its id as soon as the
            // activity starts.
            STARTING.put(broadcastId, this);
            Context app = AppContextHolder.getInstance().getContext();
            // The application context is not an activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK; the broadcast id extra leads back to this channel.
            app.startActivity(new Intent(app, AdActivity.class)
                    .putExtra("broadcast_id", broadcastId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Runs the scene component that the shown ad names, inside the activity started for it. */
    public void runScene(AdActivity activity, long broadcastId) {
        ComponentContext ctx = context;
        ctx.put("activity", activity);
        ctx.put("broadcast_id", broadcastId);
        AdResponse ad = (AdResponse) ctx.get("show_ad");
        try {
            // The ad's template names a registered component; a missing ad or an unknown name
            // gives no component and ends in the catch below.
            BaseViewComponent component = AdFlowManager.getInstance().create(ad == null ? null : ad.getTemplate());
            if (component == null) throw new IllegalStateException("no scene component for this ad");
            JSONObject config = ad.getTemplateConfig();
            component.config = config;
            component.show(ctx, executor, config);
        } catch (Exception e) {
            controller.onShowError(ctx, ComponentError.createCustomInternalMsg(30102, String.valueOf(e.getMessage())));
            // After 30102 is reported, the show closes through the executor, the same path a
            // normal close takes.
            executor.complete();
        }
    }

    private void impression() {
        ComponentContext ctx = context;
        // Counted once per context: impressed is never cleared here, so a second show on the same
        // context reports no new impression.
        if (ctx.get("impressed") != null) return;
        ctx.put("impressed", Boolean.TRUE);
        AdResponse ad = (AdResponse) ctx.get("show_ad");
        Context app = AppContextHolder.getInstance().getContext();
        // The shown ad is removed from the database through TaskExecutor, which keeps the disk
        // work off the main thread.
        if (app != null && ad != null) TaskExecutor.execute(() -> AdDatabase.get(app).delete(ad.getId()), "db_delete");
        controller.onAdShow(ctx);
    }

    /** A click from a WebView opens the landing page in it when the browser agent is IN_APP. */
    private void click(Object source) {
        ComponentContext ctx = context;
        AdResponse ad = (AdResponse) ctx.get("show_ad");
        // The click callback and tracking run even when there is no ad; the server report and the
        // landing page need one.
        controller.onAdClick();
        TrackManager.getInstance().track(new TrackEvent(ctx, "click"));
        if (ad == null) return;
        if (!TextUtils.isEmpty(ad.getClickUrl())) {
            TaskExecutor.execute(() -> {
                try {
                    Http.post(ad.getClickUrl(), new JSONObject().put("ad_id", ad.getId()).toString());
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "click report failed: " + e);
                }
            }, "click");
        }
        String landing = ad.getLandingUrl();
        if (TextUtils.isEmpty(landing)) return;
        // Only the IN_APP agent with a WebView as the source keeps the page inside that view;
        // every other case opens a view intent and reports that the user left the app.
        if (VallaNiaAds.getBrowserAgent() == VallaNiaAds.BrowserAgent.IN_APP && source instanceof WebView) {
            ((WebView) source).loadUrl(landing);
        } else {
            Context app = AppContextHolder.getInstance().getContext();
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landing)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            controller.trackLeaveApp(ctx);
        }
    }

    /** Ends a show once: onAdClose if the ad was seen, then onShowEnd. */
    public void finishShow() {
        // Only the first caller after a show has started gets past this; later close paths return
        // here.
        if (!showEnded.compareAndSet(false, true)) return;
        ComponentContext ctx = context;
        if (ctx.get("impressed") != null) controller.onAdClose(ctx);
        controller.onShowEnd(ctx);
    }
}
