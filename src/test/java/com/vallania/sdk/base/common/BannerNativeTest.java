/*
 * Robolectric tests of the banner and native controllers against the StandIn server. A banner
 * counts as loaded once the Recorder holds its BannerAdView, and a native ad once the Recorder
 * holds the LoadedNativeAd. Show and impression are expected only after the view sits in an
 * activity whose window is made visible. Clicks go through the ad web view's link override or a
 * registered view's click.
 */
package com.vallania.sdk.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallania.sdk.base.common.setting.AdUnitSettingProvider;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.AdWebView;
import com.vallania.sdk.flow.components.nativead.NativeAdViews;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerNativeTest {

    /**
     * Loaded here means the complete callback handed over a view, not that anything has rendered
     * yet.
     */
    private static BannerAdController loadedBanner(String unitId, Recorder recorder) throws Exception {
        BannerAdController controller = new BannerAdController(unitId);
        controller.adCallback = recorder;
        controller.load(null);
        StandIn.await(() -> recorder.bannerView != null);
        return controller;
    }

    private static void loadedNative(String unitId, Recorder recorder) throws Exception {
        NativeAdController controller = new NativeAdController(unitId);
        controller.adCallback = recorder;
        controller.load(null);
        StandIn.await(() -> recorder.nativeAd != null);
    }

    /** Puts the view on screen in an activity of the app, and shows its window as Android does. */
    private static Activity onScreen(View view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        // The decor view's parent is a hidden platform class, so its dispatchAppVisibility is
        // called through reflection, passing true to mark the app's window visible.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return activity;
    }

    @Test
    public void bannerRendersWhenVisibleAndReportsImpressionAndClick() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        loadedBanner("ban-show", recorder);
        onScreen(recorder.bannerView);
        StandIn.await(() -> recorder.has("show"));
        // After show, the banner view's first child must be the AdWebView that the click below is
        // sent to.
        assertTrue(recorder.bannerView.getChildAt(0) instanceof AdWebView);

        WebView webView = (WebView) recorder.bannerView.getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "vallania://click");
        StandIn.await(() -> recorder.has("click") && StandIn.received("/click {\"ad_id\":\"ban-show-"));
    }

    @Test
    public void aSecondBannerLoadWithinTheReloadIntervalGives20109() throws Exception {
        StandIn.initSdk("key");
        // A reload interval of 60000 for the unit means a second load, made once the setting is
        // stored, must fail with 20109.
        StandIn.server.unitSettings.put("ban-interval", new JSONObject().put("reload_interval", 60_000));
        Recorder recorder = new Recorder();
        BannerAdController controller = loadedBanner("ban-interval", recorder);
        // The setting is stored in the background, so the test waits until the provider holds it
        // before loading again.
        StandIn.await(() -> AdUnitSettingProvider.manager.getConfig(AdType.BANNER, "ban-interval").reloadInterval > 0);
        controller.load(null);
        StandIn.await(() -> recorder.has("error 20109"));
    }

    @Test
    public void aBannerWhoseSessionIsSpentShowsTheStoredAd() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        loadedBanner("ban-recover", recorder);
        // Sets status 2 on this unit's current ad in every active session, matching the ad id by
        // prefix, before the view goes on screen. The banner must still show an AdWebView.
        for (AdSession session : AdSessionRegistry.activeSessions) {
            AdResponse ad = (AdResponse) session.channel.context.get("current_ad");
            if (ad.getId().startsWith("ban-recover-")) ad.setStatus(2);
        }
        onScreen(recorder.bannerView);
        StandIn.await(() -> recorder.has("show"));
        assertTrue(recorder.bannerView.getChildAt(0) instanceof AdWebView);
    }

    @Test
    public void nativeAdIsShownWhenItsViewsAreSeenAndTakesClicks() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        loadedNative("nat-show", recorder);
        assertNotNull(recorder.nativeAd.adResponse.getHtml());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button cta = new Button(activity);
        root.addView(cta, new ViewGroup.LayoutParams(200, 100));
        activity.setContentView(root);
        // Registers the root and one call-to-action button. The impression is expected once these
        // views are on screen, and performClick on the button must produce click.
        recorder.nativeAd.registerViews(new NativeAdViews(root, null, Collections.singletonList(cta)));
        StandIn.await(() -> recorder.has("show") && StandIn.received("/impression {\"type\":\"impression\""));
        cta.performClick();
        StandIn.await(() -> recorder.has("click"));

        // Destroying the native ad is expected to fire close.
        recorder.nativeAd.destroy();
        StandIn.await(() -> recorder.has("close"));
    }

    @Test
    public void nativeAdWithoutViewsGives30111() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        loadedNative("nat-noview", recorder);
        // With every view null, registration fails with 30111 at once. It is the second event
        // because complete was the first.
        recorder.nativeAd.registerViews(new NativeAdViews(null, null, null));
        assertEquals("show_error 30111", recorder.events.get(1));
    }
}
