/*
 * Public entry point of the SDK. It guards one-time initialization with two atomic flags, hands
 * the actual work to a background SdkInitTask, and can deliver init callbacks on the main thread.
 * It also stores do-not-track and GDPR choices under PrefStore keys, and keeps a browser-agent
 * preference in which a client setting outranks one from the ad flow. The package-private getters
 * return the flag objects themselves, so code in this package can change them.
 */
package com.vallania.sdk.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.bid.BiddingTokenGenerator;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefStore;
import com.vallania.sdk.base.common.prefs.PrefsKeys;
import com.vallania.sdk.base.network.RequestQueueType;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class VallaNiaAds {

    public static final String SDK_VERSION = "2.0.5.0";
    /**
     * Only read in this class; it can be set through getSdkInitialized().
     */
    private static final AtomicBoolean sSdkInitialized = new AtomicBoolean(false);
    /**
     * initializeSdk sets this to true before queuing the init task, and this class never clears
     * it.
     */
    private static final AtomicBoolean sSdkInitializing = new AtomicBoolean(false);
    /**
     * Once setBrowserAgent has run, this stays true and blocks all later ad-flow overrides for the
     * life of the process.
     */
    private static volatile boolean sIsBrowserAgentOverriddenByClient = false;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    static AtomicBoolean getSdkInitialized() {
        return sSdkInitialized;
    }

    static AtomicBoolean getSdkInitializing() {
        return sSdkInitializing;
    }

    public static boolean isSdkInitialized() {
        return sSdkInitialized.get();
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getBiddingToken(String partner, long platForm) {
        return BiddingTokenGenerator.generate(partner, platForm);
    }

    public static void initializeSdk(Context context, SdkInitParams sdkParams, final SDKInitCallback listener) {
        // An already-initialized SDK reports success again instead of rerunning init. Exceptions
        // thrown by the listener are logged so they do not reach the caller.
        if (sSdkInitialized.get()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK is already initialized");
            if (listener != null) {
                try {
                    listener.onSuccess();
                } catch (Throwable t) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("SDK init error=", t));
                }
            }
            return;
        }

        // A call made while init is running gets no callback at all, and this listener is dropped.
        if (sSdkInitializing.get()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK is currently initializing.");
            return;
        }

        // sdkParams must be non-null. An empty or null app key fails with error 10100 before any
        // flag is set, so a later call can try again.
        String appKey = sdkParams.appKey;
        if (TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                try {
                    listener.onError(ComponentError.create(10100));
                } catch (Throwable t) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("SDK init error=", t));
                }
            }
            return;
        }
        sSdkInitializing.set(true);
        AppContextHolder contextHolder = AppContextHolder.getInstance();
        // Stores the application context rather than the one passed in. A null context leaves any
        // earlier value in the holder.
        if (context != null) {
            contextHolder.appContext = context.getApplicationContext();
        }
        // Initialization continues on the executor thread, and the listener travels with the task.
        TaskExecutor.execute(new SdkInitTask(context, sdkParams, listener), "sdk-init");
    }

    /**
     * Runs the callback directly when already on the main thread, and otherwise posts it to
     * MAIN_HANDLER. If isSuccess is false and error is null, nothing is called.
     */
    public static void safeCallbackOnMainThread(
            final SDKInitCallback listener,
            final boolean isSuccess,
            final ComponentError error) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(() -> {
                try {
                    if (isSuccess) {
                        listener.onSuccess();
                    } else if (error != null) {
                        listener.onError(error);
                    }
                } catch (Throwable t) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("SDK init error=", t));
                }
            });
        } else {
            try {
                if (isSuccess) {
                    listener.onSuccess();
                } else if (error != null) {
                    listener.onError(error);
                }
            } catch (Throwable t) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("SDK init error=", t));
            }
        }
    }

    private static void testRequest(Context context) {
        com.vallania.sdk.okhttp3.y_2 client = new com.vallania.sdk.okhttp3.y_2();
        com.vallania.sdk.okhttp3.z_2 hurlStack = new com.vallania.sdk.okhttp3.z_2(client);

        com.vallania.sdk.base.network.volley.l_2 networkAdapter = new com.vallania.sdk.base.network.volley.l_2(hurlStack, null);
        com.vallania.sdk.base.network.volley.toolbox.l_2.a(context, networkAdapter, RequestQueueType.CAMPAGIN)
                .add(new com.vallania.sdk.base.network.volley.toolbox.h_2(new TestResponseListener(), new TestErrorListener()));
    }


    /**
     * Stored under PrefsKeys.DO_NOT_TRACK, which isDoNotTrackStatus reads back.
     */
    public static void setDoNotTrackStatus(boolean status) {
        PrefStore.put(PrefsKeys.DO_NOT_TRACK, status);
    }

    public static boolean isDoNotTrackStatus() {
        return (Boolean) PrefsKeys.DO_NOT_TRACK.get();
    }

    public static void setGDPRConsent(boolean gdprConsent) {
        PrefStore.put(PrefsKeys.GDPR_CONSENT, gdprConsent);
    }

    public static boolean isGDPRConsent() {
        return (Boolean) PrefsKeys.GDPR_CONSENT.get();
    }

    /**
     * The client's choice wins. Setting the override flag here makes every later
     * setBrowserAgentFromAdFlow call a no-op.
     */
    public static void setBrowserAgent(BrowserAgent browserAgent) {
        sBrowserAgent = browserAgent;
        sIsBrowserAgentOverriddenByClient = true;
    }

    public static void setBrowserAgentFromAdFlow(BrowserAgent agentFromAdFlow) {
        if (!sIsBrowserAgentOverriddenByClient) {
            sBrowserAgent = agentFromAdFlow;
        }
    }

    public static boolean canCollectPersonalInformation() {
        return true;
    }

    public static BrowserAgent getBrowserAgent() {
        return sBrowserAgent;
    }
    /**
     * Tracks an event named by describe, with reason attached under the "describe" parameter.
     */
    public static void adapterEventReport(String describe,String reason){
        TrackManager.getInstance().track(new TrackEvent(null,describe).put("describe",reason));
    }

    private static volatile BrowserAgent sBrowserAgent = BrowserAgent.IN_APP;

    public enum BrowserAgent {
        IN_APP,
        NATIVE;

        /**
         * null is checked first because header == 1 unboxes the Integer. A value of 1 gives
         * NATIVE, while null, 0, 2 or any other value gives IN_APP.
         */
        public static BrowserAgent fromHeader(Integer header) {
            if (header == null) {
                return BrowserAgent.IN_APP;
            }
            return header == 1 ? BrowserAgent.NATIVE : BrowserAgent.IN_APP;
        }
    }

}
