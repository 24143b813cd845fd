/*
 * Manages a per-unit queue of ad sessions. Each load pushes a new session to the front and starts
 * its flow channel, while sessions recovered from storage are appended to the back. isReady and
 * show scan the queue front to back for the first session that AdLoadPolicy reports as ready; they
 * can force a recovery attempt first, and they fall back to a background database check when
 * nothing is ready. Flow callbacks from the channels are turned into calls on the developer's
 * adCallback and into tracking events. The isShowing flag is set in onShowStart and cleared in
 * onShowEnd, and it blocks a second show while one is running.
 */
package com.vallania.sdk.base.common;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.ads.rewardads.MaticooRewardInfo;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.AdTypeSettingCheckUpdateTask;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingProvider;
import com.vallania.sdk.base.common.setting.AdUnitSettingCheckUpdateTask;
import com.vallania.sdk.base.common.setting.AdUnitSettingManager;
import com.vallania.sdk.base.common.setting.AdUnitSettingProvider;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.model.AdUnitConfig;
import com.vallania.sdk.base.common.util.AdLoadPolicy;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.callbacks.AdInteractionCallback;
import com.vallania.sdk.callbacks.RewardAdCallback;
import com.vallania.sdk.callbacks.RewardedShowCallback;
import com.vallania.sdk.flow.FlowChannel;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;

public final class AdController extends BaseAdController {
    /**
     * Volatile, so a write from a show callback thread is visible to a later show() call on
     * another thread; it is true from onShowStart until onShowEnd.
     */
    public volatile boolean isShowing = false; // 显示状态标志
    /**
     * Newest loads sit at the front (addFirst in doLoadAd) and recovered sessions at the back
     * (addLast in addRecoveredSession). The concurrent deque gives weakly consistent iterators, so
     * scans do not throw while other threads add or remove sessions.
     */
    public ConcurrentLinkedDeque<AdSession> adSessions = new ConcurrentLinkedDeque<>();
    public AdController(int adTypeValue, String unitId) {
        super(adTypeValue, unitId);

        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [Time Duration] start new AdController,load startTime:" + SystemClock.elapsedRealtime());
            VallaniaLog.setStartTime(SystemClock.elapsedRealtime());
            VallaniaLog.logDuration(1);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [Time Duration] start new AdController,load startTime:" + SystemClock.elapsedRealtime());
            // Starts the controller with an empty queue before any recovery runs.
            this.adSessions = new ConcurrentLinkedDeque<>();
            AdTypeSettingManager manager = AdTypeSettingProvider.manager;
            AdType adType = AdType.fromValue(adTypeValue);
            // The ad-type setting refresh runs on TaskExecutor, so the constructor does not wait
            // for it.
            TaskExecutor.execute(new AdTypeSettingCheckUpdateTask(manager, adType), "AdTypeSetting_checkUpdate");
            VallaniaLog.logDuration(2);

            // 根据配置开关决定初始化时是否从数据库恢复
            if (SettingsHolder.INSTANCE.config.recoveryOnInit == 1) {
                // Recovery at construction needs recoveryOnInit set to exactly 1 and a non-null
                // unit id; any other flag value only logs.
                if (unitInfo != null && unitInfo.getUnitId() != null) {
                    VallaniaLog.logDuration(3);
                    recoveryManager.startRecovery(unitInfo.getUnitId());
                    VallaniaLog.logDuration(4);
                }
            } else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdController] not recovery when controller init");
            }

        } catch (Exception e) {
            // Any exception in the constructor body, including one from recovery, is only logged,
            // and the controller is still created.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "    >> [AdController] Database recovery failed in init", e);
        }
    }

    /**
     * Developer entry point for bid loads. It stores the token on the controller and on
     * maticooIds, then starts a non-auto load. validateLoad returning true means the load is
     * dropped, and any exception is logged rather than thrown to the caller.
     */
    public final void loadByBid(String bidToken, Map<String, Object> extraMap) {
        // devCall is set before validation, so it stays true even when validation rejects the
        // load; onAdComplete forwards completion only while devCall is true.
        this.devCall = true;
        try {
            this.recordLoadSource(extraMap);
            boolean failed = this.validateLoad(bidToken, true);
            if (failed) {
                return;
            }

            this.bidToken = bidToken;
            if (this.maticooIds != null) {
                this.maticooIds.setBidToken(bidToken);
            }

            this.loadAd(bidToken, extraMap, false);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] loadByBid Failed: ", e));
        }
    }

    @Override
    public final void showAdStartHook(ComponentContext context) {
    }

    @Override
    public final void onAdComplete(ComponentContext context) {
        Boolean isAutoLoad;
        // A null context counts as a developer load. A context without "is_auto_load" yields null,
        // and null blocks both the loading reset and the callback below.
        if (context == null) {
            isAutoLoad = Boolean.FALSE;
        } else {
            isAutoLoad = (Boolean) context.get("is_auto_load");
        }

        // Only developer loads clear loading, which matches doLoadAd setting it only when
        // isAutoLoad is false.
        if (this.devCall && isAutoLoad != null && !isAutoLoad) {
            this.loading = false;
        }

        try {
            // extractResult supplies the loaded response and a source string, and the source
            // decides the cache flag below.
            Pair<AdResponse, String> pair = AdLoadPolicy.extractResult(context);
            String source = pair.second;

            // "network" marks the ad as not cached, while "cached" and "memory" mark it as cached.
            // Any other source leaves the flag unchanged.
            if (source.equals("network")) {
                if (this.maticooIds != null) {
                    this.maticooIds.setCache(false);
                }
            } else if (source.equals("cached")) {
                if (this.maticooIds != null) {
                    this.maticooIds.setCache(true);
                }
            } else if (source.equals("memory") && this.maticooIds != null) {
                this.maticooIds.setCache(true);
            }

            AdInteractionCallback callback = this.adCallback;
            VallaniaLog.logDuration(42);
            if (callback != null) {
                // Auto loads refill the queue silently. For example, a load started from
                // onEndCardShow has is_auto_load true, so the developer gets no onAdComplete and
                // no load-success track from it.
                if (this.devCall && isAutoLoad != null && !isAutoLoad) {
                    callback.onAdComplete(this.maticooIds);
                    VallaniaLog.logDuration(43);
                    trackLoadSuccess(pair.first, context, source);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] onAdComplete Failed: ", e));
        }
    }

    @Override
    public final void onShowStart(ComponentContext context) {
        // Set before calling super, so a show() request made during the super call is already
        // rejected with error 30100.
        this.isShowing = true;
        super.onShowStart(context);
    }

    @Override
    public final void onAdReward(ComponentContext context) {
        // Only reward callbacks are notified or tracked here; other callback types make this
        // method a no-op.
        if (this.adCallback instanceof RewardAdCallback) {
            RewardAdCallback rewardCallback = (RewardAdCallback) this.adCallback;
            // Defaults of 0 and "" are used when unitInfo or the unit id is missing, so the config
            // lookup still runs.
            int adType = 0;
            String unitId = "";

            try {
                // 获取广告类型和广告单元ID
                if (this.unitInfo != null) {
                    adType = this.unitInfo.adType;
                }
                
                if (this.maticooIds != null && !TextUtils.isEmpty(this.maticooIds.getUnitId())) {
                    unitId = this.maticooIds.getUnitId();
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] getAdTypeAndUnitId Exception: ", e));
            }

            // 获取奖励配置
            AdUnitConfig config = AdUnitSettingProvider.manager.getConfig(AdType.fromValue(adType), unitId);
            
            // 使用实际的奖励配置
            try {
                // Reward name and amount come from the unit config, and the amount is passed as
                // text through String.valueOf.
                boolean rewardAvailable = false;
                
                // 从context中获取实际的奖励可用状态
                if (context != null && context.get("reward_available") instanceof Boolean) {
                    // Only a Boolean under "reward_available" is used; a missing key or another
                    // type falls to the branch that reports the reward as unavailable.
                    rewardAvailable = (Boolean) context.get("reward_available");
                    // 同时更新context中的MaticooRewardInfo
                    MaticooRewardInfo rewardInfo = new MaticooRewardInfo(
                        rewardAvailable, 
                        config.rewardName, 
                        String.valueOf(config.rewardAmount)
                    );
                    // The built reward info is stored in the context before the developer is
                    // called, so later users of this context can read it.
                    context.put("reward_info", rewardInfo);
                    rewardCallback.onAdReward(this.maticooIds, rewardInfo);
                } else {
                    // 如果没有找到状态信息，使用默认值（奖励不可用）
                    MaticooRewardInfo rewardInfo = new MaticooRewardInfo(
                        false, 
                        config.rewardName, 
                        String.valueOf(config.rewardAmount)
                    );
                    rewardCallback.onAdReward(this.maticooIds, rewardInfo);
                }
            } catch (Exception e) {
                // 出现异常时使用默认值
                MaticooRewardInfo rewardInfo = new MaticooRewardInfo(
                    false, 
                    config.rewardName, 
                    String.valueOf(config.rewardAmount)
                );
                // If the block above throws, the developer is still sent a reward info marked
                // unavailable, and the exception is then logged.
                rewardCallback.onAdReward(this.maticooIds, rewardInfo);
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] rewardAdClose Exception: ", e));
            }
            
            // The reward track goes through ApiRegistry as an expression call on this context, and
            // RewardTrackingCallback receives its result.
            RewardTrackingCallback trackingCallback = new RewardTrackingCallback(context);
            ApiCallConfig trackConfig = new ApiCallConfig("@{Tracking.trackAdReward()}", true);
            ApiRegistry.INSTANCE.call(trackConfig, context, trackingCallback);
        }
    }

    /**
     * Drops queue entries that can never be shown: null sessions, sessions without a channel or
     * context, and sessions that are not ready and whose load status is "finish". Ready sessions
     * and loads still running are kept. For example, a queue of [ready A, finished unready B,
     * loading C with status "init"] becomes [A, C] with cleanedCount 1.
     */
    public final void cleanQueue() {
        try {
            if (!adSessions.isEmpty()) {
                int cleanedCount = 0;
                Iterator<AdSession> iterator = adSessions.iterator();

                while (iterator.hasNext()) {
                    AdSession session = iterator.next();
                    if (session == null) {
                        // Removal goes through the iterator, which the concurrent deque supports
                        // while other threads use the queue.
                        iterator.remove();
                        cleanedCount++;
                        continue;
                    }

                    FlowChannel channel = session.channel;
                    if (channel == null) {
                        iterator.remove();
                        cleanedCount++;
                        continue;
                    }

                    ComponentContext context = channel.context;
                    if (context == null) {
                        iterator.remove();
                        cleanedCount++;
                        continue;
                    }

                    // Only remove unready sessions that are finished
                    if (!AdLoadPolicy.isSessionReady(session) && 
                        "finish".equals(context.get("load_campaign_status"))) {
                        // An unready session whose load has finished has no later step that could
                        // make it ready, so it is dropped.
                        iterator.remove();
                        cleanedCount++;
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
                            "    >> [AdController] Cleaned unready finished session: " + session.id);
                    }
                }
                
                if (cleanedCount > 0) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
                        "    >> [AdController] cleanQueue completed, cleaned " + cleanedCount + " sessions");
                }
            }
        } catch (Exception e) {
            // Cleanup errors are logged and swallowed, so load() still continues after a failed
            // cleanup.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,
                ThrowableFormatter.format("    >> [AdController] cleanQueue Failed: ", e), e);
        }
    }


    /**
     * Collects response ids in queue order, front first, and skips sessions without a response.
     * The contains check removes duplicates, so two sessions holding the same response add its id
     * once. If an exception occurs, the ids gathered so far are returned.
     */
    public final ArrayList getAdResponseIds() {
        ArrayList<String> responseIds = new ArrayList<>();
        
        try {
            for (AdSession session : this.adSessions) {
                AdResponse response = AdLoadPolicy.getResponse(session);
                if (response != null && !responseIds.contains(response.getId())) {
                    responseIds.add(response.getId());
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] convertAdSessionToResponseId Exception: ", e));
        }

        return responseIds;
    }

    // ==================== 缓存管理 ====================

    public final AdSession findReadySession() {
        // Returns the first ready session from the front, so fresh loads are chosen before
        // recovered tail sessions. The session is not removed, so repeated calls return the same
        // one.
        for (AdSession session : this.adSessions) {
            if (session != null && AdLoadPolicy.isSessionReady(session)) {
                return session;
            }
        }
        return null;
    }
    
    /**
     * 检查缓存是否准备好
     * @return 是否准备好
     */
    public final boolean isReady() {
        // 最终状态
        boolean ready = false;
        AdSession readySession = this.findReadySession();
        boolean recovered = false;
        if (readySession == null) {
            // Forced recovery runs only when no session is ready and forceRecoveryOnQuery is
            // exactly 1. The queue is then rescanned, because recovery may have appended a ready
            // session.
            if (SettingsHolder.INSTANCE.config.forceRecoveryOnQuery == 1) {
                if (unitInfo != null && unitInfo.getUnitId() != null) {
                    recovered = recoveryManager.tryRecover(unitInfo.getUnitId(), "force_recovery_isready");
                    readySession = findReadySession();
                }
            }
        }
        ready = readySession != null;
        ComponentContext trackContext;
        // The isReady track is tied to the ready session's context, or to no context when none is
        // ready.
        if (readySession != null && readySession.channel != null) {
            trackContext = readySession.channel.context;
        } else {
            trackContext = null;
        }
        // add code for track
        TrackManager.getInstance().track(new TrackEvent(trackContext, "isReady")
                .put("is_ready", ready));

        // When nothing is ready, a DatabaseCheckTask is submitted in the background with source
        // "isReady" and whether a forced recovery ran. The return value does not wait for it.
        if (!ready) {
            if (unitInfo != null && unitInfo.getUnitId() != null) {
                String unitId = this.unitInfo.getUnitId();
                // An empty unit id returns false at once without scheduling the database check.
                if (TextUtils.isEmpty(unitId)) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> UnitId is empty, skip check");
                    return ready;
                }
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        Strings.concat("AdQueueRecoveryManager >> Starting check database for unitId: ", unitId));
                TaskExecutor.execute(new DatabaseCheckTask(recoveryManager, unitId, "isReady", recovered), "checkDataBase");
            }
        }

        return ready;
    }
    
    /**
     * 展示广告
     */
    public final void show() {
        VallaniaLog.logDuration(44);
        AdInteractionCallback adCallback = this.adCallback;
        try {
            // add code for track
            TrackManager.getInstance().track(new TrackEvent(null, "show").put("unit_id", maticooIds == null ? "" : maticooIds.getUnitId()));
            // The 30108 early return happens only when a callback is set to receive the error.
            if (!VallaNiaAds.isSdkInitialized() && adCallback != null) {
                reportLoadError(null, ComponentError.create(30108));
                return;
            }

            Iterator<AdSession> iterator = this.adSessions.iterator();
            VallaniaLog.logDuration(45);
            // A show already in progress is refused with 30100, which keeps a single show running
            // at a time.
            if (this.isShowing && adCallback != null) {
                reportLoadError(null, ComponentError.create(30100));
                return;
            }

            // 初始化一个变量，用于存储最后一次展示失败的原因
            String lastShowFailReason = null;

            // Walks the queue front to back. Null entries are dropped. The first ready session is
            // shown, then removed and the method returns. Unready sessions record their fail
            // reason, and those with status "finish" are removed. Example: [B unready, reason "x",
            // finished; C unready, reason "y", loading] removes B and leaves the reason as "y",
            // since later sessions overwrite earlier ones.
            while(iterator.hasNext()) {
                AdSession adSession = iterator.next();
                if (adSession == null) {
                    iterator.remove();
                } else if (AdLoadPolicy.isSessionReady(adSession)) {
                    // showAd is called before the removal, so the session is still queued while
                    // the show is dispatched.
                    showAd(adSession);
                    iterator.remove();
                    return;
                } else {
                    VallaniaLog.logDuration(46);
                    // 获取展示失败原因并存储
                    Object reason = adSession.channel.context.get("lastShowFailReason");
                    if (reason != null) {
                        lastShowFailReason = reason.toString();
                    }
                    if ("finish".equals(adSession.channel.context.get("load_campaign_status"))) {
                        iterator.remove();
                    }
                }
            }

            VallaniaLog.logDuration(47);
            
            // 从DB中获取缓存队列
            boolean recovered = false;
            // When the scan finds nothing and forceRecoveryOnQuery is 1, a recovery is attempted.
            // Any ready session found afterwards is shown and then removed by identity.
            if (SettingsHolder.INSTANCE.config.forceRecoveryOnQuery == 1) {
                VallaniaLog.logDuration(48);
                if (unitInfo != null && unitInfo.getUnitId() != null) {
                    recovered = recoveryManager.tryRecover(unitInfo.getUnitId(), "force_recovery_show");
                    VallaniaLog.logDuration(49);
                    AdSession recoveredSession = findReadySession();
                    VallaniaLog.logDuration(50);
                    // 无论是否找到会话都记录日志
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdController] show, find session after force_recovery_show, session = " + recoveredSession);
                    if (recoveredSession != null) {
                        VallaniaLog.logDuration(51);
                        showAd(recoveredSession);
                        this.adSessions.remove(recoveredSession);
                        return;
                    }
                }
            } else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdController] show, not open forceShowFromDB");
            }

            // The error carries the last recorded fail reason, or "No ad available" when no
            // unready session had one.
            if (adCallback != null) {
                // 创建包含展示失败原因的错误信息
                reportLoadError(null, ComponentError.createCustomInternalMsg(30101,
                        lastShowFailReason != null ? lastShowFailReason : "No ad available"));
            }
            // After a failed show, a background database check with source "AdShow" is scheduled,
            // passing whether forced recovery already ran.
            if (unitInfo != null && unitInfo.getUnitId() != null) {
                String unitId = unitInfo.getUnitId();
                if (TextUtils.isEmpty(unitId)) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> UnitId is empty, skip check");
                    return;
                }
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> Starting check database for unitId: " + unitId);
                TaskExecutor.execute(new DatabaseCheckTask(recoveryManager, unitId, "AdShow", recovered), "checkDataBase");
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] show Failed: ", e));
        }
    }
    
    /**
     * 加载广告（内部复用）
     */
    @Override
    public final void doLoadAd(String bidToken, Map<String, Object> extras, boolean isAutoLoad) {
        VallaniaLog.logDuration(10);
        // Only developer loads set loading, and onAdComplete clears it again for non-auto
        // completions.
        if (!isAutoLoad) {
            this.loading = true;
        }

        ComponentContext ctx = new ComponentContext();
        try {
            if (this.unitInfo != null) {
                String unitId = this.unitInfo.getUnitId();
                AdType adType = AdType.fromValue(this.unitInfo.adType);
                AdUnitSettingManager manager = AdUnitSettingProvider.manager;
                AdUnitSettingCheckUpdateTask task = new AdUnitSettingCheckUpdateTask(manager, unitId, adType);
                // The unit setting refresh is queued on TaskExecutor and does not delay the load.
                TaskExecutor.execute(task, "AdUnitSetting_checkUpdate");
            }
            VallaniaLog.logDuration(11);
            // 1. 检查是否有缓存广告
            if (!isAutoLoad) {
                // For developer loads, the current ad of an already ready session is handed to the
                // new flow under "memory_cache_ad".
                AdSession readySession = this.findReadySession();
                if (readySession != null && readySession.channel != null
                        && readySession.channel.context != null) {
                    ctx.put("memory_cache_ad", readySession.channel.context.get("current_ad"));
                }
            }

            VallaniaLog.logDuration(12);
            // 2. 创建会话
            // A random UUID names the session and is also stored in the context as "adSessionId".
            String sessionId = UUID.randomUUID().toString();
            AdSession session = new AdSession(sessionId, this.mFormat, this);

            // 3. 设置加载参数
            ctx.put("bidToken", bidToken);
            ctx.put("adSessionId", sessionId);
            ctx.put("loadStartTime", SystemClock.elapsedRealtime());
            // Status "init" keeps the new session out of the "finish"-based removal in cleanQueue
            // and show until its flow updates the status.
            ctx.put("load_campaign_status", "init");
            ctx.put("extraMap", extras);
            // "can_close_ad" is copied to the top level of the context only when the extras
            // contain that key.
            if (extras != null && extras.containsKey("can_close_ad")) {
                ctx.put("can_close_ad", extras.get("can_close_ad"));
            }
            if (!TextUtils.isEmpty(this.mediation)) {
                ctx.put("mediation", this.mediation);
            }
            // Read back by onAdComplete to decide whether the developer is notified.
            ctx.put("is_auto_load", isAutoLoad);

            // 4. 添加到队列前端
            adSessions.addFirst(session);

            // 5. 设置请求参数
            FlowChannel adChannel = session.channel;
            // Channel and context are linked both ways, and the channel gets the unit info, all
            // before start(), so the flow sees every parameter set above.
            adChannel.context = ctx;
            ctx.channel = adChannel;
            adChannel.unitInfo = this.unitInfo;
            VallaniaLog.logDuration(13);
            session.channel.start();

            // 6. 自动加载时上报track
            if (isAutoLoad) {
                // Only auto loads report load start from here.
                this.trackLoadStart(ctx);
            }

        } catch (Exception e) {
            // A failed developer load clears loading and reaches onAdError.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] loadAd Failed: ", e));
            if (!isAutoLoad) reportLoadError(null, ComponentError.createCustomInternalMsg(20104, String.valueOf(e.getMessage())));
        }
    }

    /**
     * 添加恢复的会话到队列尾部
     * @param recoveredSession 恢复的会话
     */
    public final void addRecoveredSession(AdSession recoveredSession) {
        // Recovered sessions go to the tail, so findReadySession prefers newer front sessions over
        // them.
        this.adSessions.addLast(recoveredSession);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdController] Added recovered session to queue tail: " + recoveredSession.id);
    }
    
    /**
     * 检查响应ID是否存在于 sessions 队列中
     * @param responseId 要检查的响应ID
     * @return true 如果响应ID存在于队列中，false 否则
     */
    public final boolean hasResponseId(String responseId) {
        // Null or empty ids return false without scanning.
        if (TextUtils.isEmpty(responseId)) {
            return false;
        }
        
        // Sessions without a channel or context are skipped; the first response with an equal id
        // ends the scan with true.
        for (AdSession session : this.adSessions) {
            if (session != null) {
                if (session.channel != null && session.channel.context != null) {
                    AdResponse response = AdLoadPolicy.getResponse(session);
                    if (response != null && TextUtils.equals(response.getId(), responseId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 设置广告类型
     * @param adType 广告类型
     */
    public final void setAdType(int adType) {
        // mFormat is used for sessions created later, and the loop below also updates the channel
        // of every queued session.
        this.mFormat = adType;
        
        // update all FlowChannel in queue
        for (AdSession session : this.adSessions) {
            FlowChannel channel = session.channel;
            if (channel != null) { channel.format = adType; }
        }
    }

    /**
     * 广告展示结束
     */
    @Override
    public final void onShowEnd(ComponentContext ctx) {
        // 在 super.onShowEnd() 调用前重置 isShowing 标志，确保下次可以 show
        this.isShowing = false;
        
        // 调用父类的 onShowEnd()
        super.onShowEnd(ctx);
    }

    /**
     * 跳过广告
     */
    @Override
    public final void onSkip() {
        AdInteractionCallback callback = this.adCallback;
        if (callback != null) {
            // Skip is reported only to rewarded show callbacks; other callback types ignore it.
            if (callback instanceof RewardedShowCallback) {
                ((RewardedShowCallback) callback).onAdSkip(this.maticooIds);
            }
        }
    }

    /**
     * EndCard 展示
     */
    @Override
    public final void onEndCardShow(ComponentContext ctx) {
        AdInteractionCallback callback = this.adCallback;
        if (callback != null) {
            // The developer callback and the endcard_show_callback track fire only for rewarded
            // show callbacks, while the tracks below fire for any callback.
            if (callback instanceof RewardedShowCallback) {
                ((RewardedShowCallback) callback).onEndCardShow(this.maticooIds);
                // add code for track
                TrackManager.getInstance().track(new TrackEvent(ctx, "endcard_show_callback").put("endcard_show_time", System.currentTimeMillis()));
            }
        }

        try {
            // 判断是否可以 autoLoad
            if (AdLoadPolicy.shouldAutoLoad(ctx, bidToken, 2, this.autoLoadCount, this.lastAutoLoadTime)) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdController] start autoLoad: onEndCardShow");
                loadAd(null, null, true);
                // The auto-load timestamp is updated after the load call, so it is set only when
                // an auto load was started.
                this.lastAutoLoadTime = SystemClock.elapsedRealtime();
            }
            // Defaults to 0 when the context is null or the value is not an Integer.
            int endcardType = 0;
            if (ctx != null && ctx.get("endcard_type") instanceof Integer) {
                endcardType = (Integer) ctx.get("endcard_type");
            }
            int endcardWebviewType = 0;
            if (ctx != null && ctx.get("endcard_webview_type") instanceof Integer) {
                endcardWebviewType = (Integer) ctx.get("endcard_webview_type");
            }
            // add code for track
            TrackManager.getInstance().track(new TrackEvent(ctx, "endcard_show")
                    .put("endcard_show_time", System.currentTimeMillis())
                    .put("endcard_type", endcardType).putOptional("endcard_webview_type", endcardWebviewType));
            TrackManager.getInstance().track(new TrackEvent(ctx, "2000144")
                    .put("endcard_show_time", System.currentTimeMillis())
                    .put("endcard_type", endcardType));
            // The end card type is removed after tracking, so a later read falls back to 0 unless
            // it is set again.
            if (ctx != null) {
                ctx.remove("endcard_type");
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] onEndCardShow Failed: ", e));
        }
    }
    /**
     * Developer entry point for non-bid loads. The queue is cleaned before validation, so finished
     * unready sessions are dropped even when the load is then rejected. Exceptions are logged, not
     * thrown.
     */
    public final void load(Map<String, Object> extras) {
        this.devCall = true;
        try {
            // 清理过期AdSession
            this.cleanQueue();
            this.recordLoadSource(extras);
            boolean failed = this.validateLoad(null, false);
            if (failed) {
                return;
            }

            this.loadAd(null, extras, false);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [AdController] load Failed: ", e));
        }
    }

    /**
     * Needs a session with a non-null channel and context. It copies "current_ad" into "show_ad"
     * before dispatching "show", so the show step finds the ad it must render.
     */
    public static void showAd(AdSession session) {
        ComponentContext context = session.channel.context;
        String adId = (String) context.get("current_used_ad_id");
        String source = (String) context.get("current_used_ad_source");

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Showing ad: " + adId + " (source: " + source + ")");

        context.put("show_ad", context.get("current_ad"));
        // 触发展示
        session.channel.dispatch("show");
    }


    @Override
    public final void onCustomEvent(String event, Object obj) {
        try {
            // Only "custom_obtain_current_ad_sessions" is handled; it answers with the
            // deduplicated response id list, and any other event is ignored.
            if (event.equals("custom_obtain_current_ad_sessions")) {
                if (obj instanceof ApiResultCallback) {
                    ((ApiResultCallback) obj).onResult(getAdResponseIds());
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                ThrowableFormatter.format("    >> [AdController] onCustomEvent Exception: ",e));
        }
    }

    @Override
    public final void onVideoComplete() {
        AdInteractionCallback callback = this.adCallback;
        if (callback == null) {
            return;
        }
        // Video completion is reported only to rewarded show callbacks.
        if (callback instanceof RewardedShowCallback) {
            ((RewardedShowCallback) callback).onVideoComplete(this.maticooIds);
        }
    }

    @Override
    public final void onAdClick() {
        AdInteractionCallback callback = this.adCallback;
        if (callback != null) {
            // Clicks go to any callback type, with the current maticooIds.
            callback.onAdClick(this.maticooIds);
        }
    }
}
