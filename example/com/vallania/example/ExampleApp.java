/*
 * Drives each ad format of the SDK end to end inside one Robolectric test. It initializes the SDK,
 * loads and shows an interstitial and a rewarded ad, places a banner and a native ad in a host
 * activity, then sends two MES events. Each step resets last, loads, then polls the main looper
 * until a Printer callback stores the result in last, so the steps must run one after another.
 * Waits give up after 15 seconds without failing, and the test asserts nothing; it only prints
 * callbacks and their count.
 */
package com.vallania.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.almevia.mes.android.MesTracker;
import com.almevia.mes.android.data.MesAdImpressionEvent;
import com.almevia.mes.android.data.MesSdkInitEvent;
import com.vallania.sdk.ads.rewardads.MaticooRewardInfo;
import com.vallania.sdk.base.common.AdController;
import com.vallania.sdk.base.common.BannerAdController;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.base.common.NativeAdController;
import com.vallania.sdk.base.common.SDKInitCallback;
import com.vallania.sdk.base.common.SdkInitParams;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.callbacks.BannerShowCallback;
import com.vallania.sdk.callbacks.InterstitialShowCallback;
import com.vallania.sdk.callbacks.RewardedShowCallback;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.AdWebView;
import com.vallania.sdk.flow.components.banner.BannerAdView;
import com.vallania.sdk.flow.components.nativead.LoadedNativeAd;
import com.vallania.sdk.flow.components.nativead.NativeAdViews;
import com.vallania.sdk.flow.model.ComponentError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * A host app under Robolectric, which plays Android's part (starting AdActivity, showing windows,
 * taps). Needs the stand-in server running on vallania.host (default http://localhost:8089).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    /**
     * Written by callbacks and read by the polling lambdas; it holds the loaded ad (ids, banner
     * view or native ad) or the string closed.
     */
    private volatile Object last;
    /**
     * Counts every print call, so the final total includes error callbacks as well as successes.
     */
    private int callbacks;

    /** Prints every callback of an ad and keeps what the last load handed out. */
    private class Printer implements RewardedShowCallback, InterstitialShowCallback, BannerShowCallback {
        private final String name;
        Printer(String name) { this.name = name; }
        private void print(String event) { callbacks++; System.out.println("[" + name + "] " + event); }
        @Override public void onAdComplete(MaticooIds ids) { last = ids; print("onAdComplete " + ids); }
        @Override public void onAdComplete(MaticooIds ids, BannerAdView view) { last = view; print("onAdComplete"); }
        @Override public void onAdComplete(MaticooIds ids, LoadedNativeAd ad) { last = ad; print("onAdComplete"); }
        /**
         * Only success and close callbacks update last; an error leaves it unchanged, so a failed
         * load makes the following wait run to its timeout.
         */
        @Override public void onAdError(MaticooIds ids, ComponentError error) { print("onAdError " + error); }
        @Override public void onShowError(MaticooIds ids, ComponentError error) { print("onShowError " + error); }
        @Override public void onAdShow(MaticooIds ids) { print("onAdShow"); }
        @Override public void onAdClick(MaticooIds ids) { print("onAdClick"); }
        @Override public void onAdClose(MaticooIds ids) { last = "closed"; print("onAdClose"); }
        @Override public void onAdReward(MaticooIds ids, MaticooRewardInfo info) { print("onAdReward " + info); }
        @Override public void onVideoComplete(MaticooIds ids) { print("onVideoComplete"); }
        @Override public void onEndCardShow(MaticooIds ids) { print("onEndCardShow"); }
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and idles the main looper between checks so posted callbacks run; it
        // stops when done holds or after 15 seconds, and returns normally either way.
        for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the ad's background work and its callbacks run for a moment. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        // Reuses runUntil with a time-only condition, so the looper keeps being idled for about
        // 1.5 seconds.
        runUntil(() -> System.currentTimeMillis() > end);
    }

    private static void tap(View view, String url) {
        // Asks the web view's client to handle url as a page link would, without loading anything
        // into the view.
        if (view instanceof AdWebView) shadowOf((WebView) view).getWebViewClient().shouldOverrideUrlLoading((WebView) view, url);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), url);
    }

    private void fullScreen(int format, String unitId, String... taps) throws InterruptedException {
        AdController controller = new AdController(format, unitId);
        controller.adCallback = new Printer(unitId);
        // Cleared before load so the wait below ends only on this ad's callback, not on a value
        // left from an earlier step.
        last = null;
        controller.load(null);
        runUntil(() -> last != null);
        controller.show();
        // Robolectric records the activity that show starts without launching it, so the test
        // takes that intent and builds AdActivity itself.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        settle();
        // Urls are sent in the order given, so a close passed last comes after the other actions.
        for (String url : taps) tap(activity.getWindow().getDecorView(), url);
        runUntil(() -> "closed".equals(last));
    }

    private static Activity screen(View content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(content);
        // Calls a hidden method on the view root above the decor view to mark the window visible,
        // so code that waits for visibility can run.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return activity;
    }

    @Test
    public void run() throws Exception {
        String host = System.getProperty("vallania.host", "http://localhost:8089");
        // Writes the resolved value back, so later reads of the property also see the default.
        System.setProperty("vallania.host", host);
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitParams("example-app"), new SDKInitCallback() {
            @Override public void onSuccess() { System.out.println("[init] onSuccess"); }
            @Override public void onError(ComponentError error) { System.out.println("[init] onError " + error); }
        });
        // Waits on the initialized flag, not the callback; if init fails the wait times out and
        // the steps below still run.
        runUntil(VallaNiaAds::isSdkInitialized);

        fullScreen(CommonConstants.INTERSTITIAL, "example-interstitial", "vallania://click", "vallania://close");
        fullScreen(CommonConstants.REWARDED, "example-rewarded", "vallania://video_complete", "vallania://close");

        BannerAdController banner = new BannerAdController("example-banner");
        banner.adCallback = new Printer("example-banner");
        last = null;
        banner.load(null);
        runUntil(() -> last != null);
        // last is the BannerAdView from onAdComplete; it is put into a visible window, then
        // settled so its show callbacks can arrive.
        screen((View) last);
        settle();

        NativeAdController nativeAds = new NativeAdController("example-native");
        nativeAds.adCallback = new Printer("example-native");
        last = null;
        nativeAds.load(null);
        runUntil(() -> last != null);
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        Button cta = new Button(RuntimeEnvironment.getApplication());
        root.addView(cta, new ViewGroup.LayoutParams(300, 120));
        screen(root);
        ((LoadedNativeAd) last).registerViews(new NativeAdViews(root, null, Collections.singletonList(cta)));
        settle();
        // Clicks the view passed to registerViews as clickable; the settle after the MES calls
        // also lets its work run.
        cta.performClick();

        MesTracker mes = MesTracker.Companion.obtain(host);
        mes.trackSdkInit(new MesSdkInitEvent("example-app", VallaNiaAds.getSDKVersion(), 0, true));
        mes.trackAdImpression(new MesAdImpressionEvent("example-native", "native-ad"));
        // Lets any background work finish before the count is printed.
        settle();
        System.out.println("[example] " + callbacks + " callbacks");
    }
}
