/*
 * Runs the banner ad lifecycle for one ad unit, from loading through showing. Construction
 * schedules a background check of the banner type settings. loadAd records manual loads and
 * delegates to the base class, validateLoad enforces a per-unit reload interval, and doLoadAd
 * builds a ComponentContext and AdSession, then starts the session's FlowChannel. When the flow
 * completes, onAdComplete gives the developer a BannerAdView; the first time that view becomes
 * visible it calls showBanner, which starts the "show" flow or schedules asynchronous session
 * recovery. The shared ComponentContext carries state between these steps, notably "is_auto_load"
 * and "ad_session".
 */
package com.vallania.sdk.base.common;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.utils.Utils;
import com.vallania.sdk.base.common.setting.AdTypeSettingCheckUpdateTask;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingProvider;
import com.vallania.sdk.base.common.setting.AdUnitSettingCheckUpdateTask;
import com.vallania.sdk.base.common.setting.AdUnitSettingManager;
import com.vallania.sdk.base.common.setting.AdUnitSettingProvider;
import com.vallania.sdk.base.common.util.AdLoadPolicy;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.callbacks.AdInteractionCallback;
import com.vallania.sdk.callbacks.InterstitialShowCallback;
import com.vallania.sdk.flow.components.banner.BannerAdView;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.FlowChannel;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdUnitInfo;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 横幅广告控制器，包装 BannerAdView
 */
public final class BannerAdController extends BaseAdController{

    public BannerAdController(String adUnitId) {
        // Passes format code BANNER to the base class; the settings check goes to TaskExecutor,
        // and a failure while scheduling it is only logged, so construction continues.
        super(CommonConstants.BANNER, adUnitId);
        try {
            // 检查横幅广告类型配置是否需要更新
            AdTypeSettingManager manager = AdTypeSettingProvider.manager;
            AdType adType = AdType.BANNER;
            TaskExecutor.execute(new AdTypeSettingCheckUpdateTask(manager, adType), "AdTypeSetting_checkUpdate");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"    >> [BannerAdController] checkUpdate failed", e);
        }
    }

    @Override
    public boolean validateLoad(String bidToken, boolean isBidLoad) {
        try {
            if (super.validateLoad(bidToken, isBidLoad)) {
                return true;
            }
            // 校验广告加载时间间隔
            if (unitInfo != null) {
                String targetUnitId = unitInfo.getUnitId();
                // An empty unit id returns false, so the load proceeds without an interval check.
                if (TextUtils.isEmpty(targetUnitId)) return false;

                // 获取当前广告单元的配置
                int reloadInterval = AdUnitSettingProvider.manager.getConfig(AdType.BANNER, targetUnitId).reloadInterval;
                
                if (reloadInterval > 0) {
                    AtomicLong lastTime = AdLoadPolicy.lastLoadTimes.get(targetUnitId);
                    if (lastTime != null) {
                        // The absolute value keeps the difference non-negative if the stored time
                        // is ahead of now. Example: with reloadInterval 30000 and a last load
                        // 10000 ms ago, 10000 < 30000, so error 20109 is reported and the load is
                        // refused; after 40000 ms it passes.
                        long timeDiff = Math.abs(System.currentTimeMillis() - lastTime.get());
                        if (timeDiff < reloadInterval){
                            reportLoadError(null, ComponentError.create(20109));
                            return true;
                        }
                    }
                }
            }
        }catch (Exception ignored){}
        return false;
    }
    
    @Override
    public void doLoadAd(String bidToken, Map<String, Object> extraMap, boolean isAutoLoad) {
        // Only manual loads set loading; onAdComplete clears it when a manual developer load
        // finishes.
        if (!isAutoLoad){
            loading = true;
        }
        ComponentContext loadContext = new ComponentContext();
        try {
            final AdUnitInfo unitInfo = this.unitInfo;
            // 在加载广告时，检查当前unitId是否需要加载最新设置
            if (unitInfo != null){
                final String targetUnitId = unitInfo.getUnitId();
                final AdType adType = AdType.fromValue(unitInfo.adType);

                AdUnitSettingManager manager = AdUnitSettingProvider.manager;
                // The unit settings refresh runs asynchronously, so this load goes on with
                // whatever settings are already held.
                TaskExecutor.execute(new AdUnitSettingCheckUpdateTask(manager, targetUnitId, adType),"AdUnitSetting_checkUpdate");
            }

            // A fresh UUID per load ties the context, the session and later tracking to this
            // single attempt.
            String adSessionId = UUID.randomUUID().toString();

            // 创建 Session
            AdSession adSession = new AdSession(adSessionId, mFormat, this);

            // 初始化上下文
            loadContext.put("bidToken", bidToken);
            loadContext.put("adSessionId", adSessionId);
            loadContext.put("ad_session", adSession);
            loadContext.put("loadStartTime", SystemClock.elapsedRealtime());
            loadContext.put("load_campaign_status", "init");
            loadContext.put("extraMap", extraMap);
            // can_close_ad is copied to the top level of the context only when the caller supplied
            // it.
            if (extraMap != null && extraMap.containsKey("can_close_ad")){
                loadContext.put("can_close_ad", extraMap.get("can_close_ad"));
            }
            if (!TextUtils.isEmpty(this.mediation)){
                loadContext.put("mediation", this.mediation);
            }

            // onAdComplete reads this flag back to decide whether the developer callback fires.
            loadContext.put("is_auto_load", isAutoLoad);

            FlowChannel channel = adSession.channel;
            // The context and channel are linked both ways before start, because the flow runs
            // against this context from its first stage.
            channel.context = loadContext;
            loadContext.channel = channel;
            channel.unitInfo = this.unitInfo;
            channel.start();
            // Load-start tracking happens here only for automatic loads.
            if (isAutoLoad) {
                trackLoadStart(loadContext);
            }
        } catch (Exception e) {
            // A failed developer load clears loading and reaches onAdError.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [BannerAdController] loadAd Failed: ", e));
            if (!isAutoLoad) reportLoadError(null, ComponentError.createCustomInternalMsg(20104, String.valueOf(e.getMessage())));
        }
    }

    /**
     * 广告加载成功，回调给开发者（触发 onAdComplete）
     *
     * @param context 上下文数据（包含加载成功的广告）
     */
    @Override
    public void onAdComplete(ComponentContext context) {
        // 是否自动加载
        Boolean isAutoLoad;
        // A null context counts as a manual load, but a context lacking "is_auto_load" leaves
        // null, which skips both the loading reset and the callback.
        if (context == null) isAutoLoad = false;
        else isAutoLoad = (Boolean) context.get("is_auto_load");

        // 已经真正加载完成，解除loading状态
        if (devCall && isAutoLoad != null && !isAutoLoad){
            loading = false;
        }
        try {
            // 解析广告结果与来源
            Pair<AdResponse, String> pair = AdLoadPolicy.extractResult(context);
            String source = pair.second;

            // 手动调用，回调成功
            if (adCallback != null && devCall) {
                if (isAutoLoad != null && !isAutoLoad){
                    // Only an InterstitialShowCallback receives onAdComplete with a new banner
                    // view, and success is tracked only after that callback returns.
                    if (adCallback instanceof InterstitialShowCallback){
                        ((InterstitialShowCallback) adCallback).onAdComplete(maticooIds, createBannerView(pair.first, context));
                        BaseAdController.trackLoadSuccess(pair.first, context, source);
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [BannerAdController] onAdComplete Failed: ", e));
        }
    }

    @Override
    public void onShowEnd(ComponentContext context) {
        super.onShowEnd(context);
        // After the base handling, the session tied to this context is dropped from the registry.
        AdSessionRegistry.remove(context);
    }

    /**
     * 展示横幅广告
     */
    public void showBanner(ComponentContext context) {
        AdInteractionCallback callback = adCallback;
        try {
            // 精准上报触发展示接口时间
            TrackManager.getInstance().track(new TrackEvent(null, "show")
                    .put("unit_id", maticooIds == null ? "" : maticooIds.getUnitId()));
            // If the SDK is not initialized, error 30108 is reported only when a callback is set.
            if (!VallaNiaAds.isSdkInitialized()){
                if (callback != null){
                    super.onLoadFailed(null, ComponentError.create(30108));
                }
                return;
            }
            // 从上下文获取 AdSession
            AdSession latestSession = (AdSession) context.get("ad_session");
            // The session stored under "ad_session" by doLoadAd is shown directly when still
            // valid; otherwise recovery is attempted.
            if (AdLoadPolicy.isSessionReady(latestSession)) {
                // 执行 show 逻辑
                showAdSession(latestSession);
            }else{
                // 没有可用广告，尝试恢复会话
                AdUnitInfo unitInfo = this.unitInfo;
                if (unitInfo != null && unitInfo.getUnitId() != null){
                    String unitId = this.unitInfo.getUnitId();
                    // 获取 RecoveryCallback 对象
                    RecoveryCallback recoveryCallback = new RecoveryCallback(this, context, callback);
                    // getUnitId was checked only for null above, so an empty id still reaches here
                    // and the recovery callback receives null at once on this thread.
                    if (TextUtils.isEmpty(unitId)) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                                "AdQueueRecoveryManager [recoveryBannerSession] >> UnitId is empty, skip recovery");
                        recoveryCallback.onRecovered(null);
                        return;
                    }
                    // Recovery runs off the calling thread, and its result comes back through the
                    // RecoveryCallback holding this controller, the context and the callback.
                    TaskExecutor.execute(new BannerSessionRecoveryTask(recoveryManager, recoveryCallback, unitId),
                            "recoverySessionForBannerAsync");
                }else {
                    if (callback != null){
                        // Without unit info there is nothing to recover, so 30101 is reported when
                        // a callback exists.
                        super.onLoadFailed(null, ComponentError.create(30101));
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableFormatter.format("    >> [BannerAdController] show Failed: ", e));
        }
    }

    /**
     * 加载广告，非自动加载时记录本次加载
     */
    @Override
    public void loadAd(String bidToken, Map<String, Object> extraMap, boolean isAutoLoad) {
        // Only manual loads are recorded through AdLoadPolicy.recordLoad before the base load
        // runs.
        if (!isAutoLoad){
            AdUnitInfo unitInfo = this.unitInfo;
            if (unitInfo != null){
                AdLoadPolicy.recordLoad(unitInfo.getUnitId());
            }
        }
        super.loadAd(bidToken, extraMap, isAutoLoad);
    }

    public void showAdSession(AdSession adSession) {
        AdInteractionCallback callback = adCallback;
        // An invalid session reports 30101 and touches the registry only when a callback is set.
        if (!AdLoadPolicy.isSessionReady(adSession)) {
            if (callback != null){
                super.onLoadFailed(null, ComponentError.create(30101));
                AdSessionRegistry.remove(null);
            }
        } else {
            ComponentContext ctx = adSession.channel.context;

            String usedAdId = (String) ctx.get("current_used_ad_id");
            String usedAdSource = (String) ctx.get("current_used_ad_source");
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"Showing ad: " + usedAdId + " (source: " + usedAdSource + ")");

            // The current ad is copied to "show_ad" before the "show" stage starts, since that
            // stage runs with this context.
            ctx.put("show_ad", ctx.get("current_ad"));
            // 执行 show 逻辑
            adSession.channel.dispatch("show");
        }
    }

    /**
     * 创建横幅视图，视图可见时触发展示
     */
    public BannerAdView createBannerView(AdResponse adResponse, final ComponentContext context) {
        // Defaults to 320x50 dp when no response is given; a 300x250 response instead yields
        // dpToPx(300) by dpToPx(250) pixels.
        int w = 320, h = 50;
        if (adResponse != null) {
            w = adResponse.getRenderWidth();
            h = adResponse.getRenderHeight();
        }
        // 创建容器视图
        BannerAdView bannerView = new BannerAdView(AppContextHolder.getInstance().getContext());
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dpToPx(w), Utils.dpToPx(h)));

        // 监听容器出现，触发展示逻辑
        bannerView.setOnBecameVisibleListener(() -> {
            try {
                // 绑定 View 到 Context
                context.put("banner_content_view", bannerView);

                showBanner(context);
                // 释放 Listener（一次性消费）
                bannerView.setOnBecameVisibleListener(null);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        ThrowableFormatter.format("    >> [BannerAdController] presenter start Failed: ", e));
            }
        });
        return bannerView;
    }

    /**
     * 离开应用
     */
    @Override
    public void trackLeaveApp(ComponentContext context) {
        // onLeaveApp goes only to an InterstitialShowCallback and is called before tracking, so a
        // tracking failure is logged without affecting the callback.
        if (adCallback != null && adCallback instanceof InterstitialShowCallback){
            ((InterstitialShowCallback) adCallback).onLeaveApp(maticooIds);
            try {
                TrackEvent event = new TrackEvent(context, "leave_app");
                TrackManager.getInstance().track(event);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        ThrowableFormatter.format("    >> [AdController] trackLeaveApp Exception: ", e));
            }
        }
    }

    /**
     * 广告加载失败，回调给开发者
     *
     * @param context 上下文数据
     * @param error 错误信息
     */
    @Override
    public void onLoadFailed(ComponentContext context, ComponentError error) {
        // The base class reports the failure first, then the session for this context is removed
        // from the registry.
        super.onLoadFailed(context, error);
        AdSessionRegistry.remove(context);
    }
}
