/*
 * Robolectric tests that run AdController end to end against the StandIn server. Each test
 * initializes the SDK and loads a unit. When it shows the ad, it starts the requested AdActivity
 * by hand and taps links in that activity's web view. Outcomes are read from a Recorder of
 * callbacks and from the request lines the server received, polled with StandIn.await. Each test
 * uses its own unit id, which the server's settings and templates maps are keyed on, and ad ids
 * are expected to start with that unit id.
 */
package com.vallania.sdk.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallania.sdk.base.common.setting.AdUnitSettingProvider;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.AdWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /**
     * Builds a controller for the format and unit and sets the recorder as its callback before
     * loading, so no callback is missed. It then waits for the complete callback.
     */
    static AdController loaded(int format, String unitId, Recorder recorder) throws Exception {
        AdController controller = new AdController(format, unitId);
        controller.adCallback = recorder;
        controller.load(null);
        StandIn.await(() -> recorder.has("complete"));
        return controller;
    }

    /** Plays Android's part: starts the AdActivity that show() asked for. */
    private static AdActivity startedActivity() {
        // Robolectric only records started intents and launches nothing, so the test takes the
        // next started intent, checks that it targets AdActivity, and builds the activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /** Follows a vallania:// link of the creative, as a tap on it would. */
    private static void tap(View root, String url) {
        WebView webView = find(root);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Depth-first search of the view tree for the first AdWebView. It returns null when the tree
     * holds none.
     */
    private static WebView find(View view) {
        if (view instanceof AdWebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void interstitialLoadsShowsReportsAndCloses() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        AdController controller = loaded(CommonConstants.INTERSTITIAL, "int-show", recorder);
        assertTrue(controller.isReady());

        controller.show();
        AdActivity activity = startedActivity();
        // The show callback and the impression post are awaited together because they reach the
        // recorder and the server separately.
        StandIn.await(() -> recorder.has("show") && StandIn.received("/impression {\"type\":\"impression\""));
        tap(activity.getWindow().getDecorView(), "vallania://click");
        StandIn.await(() -> recorder.has("click") && StandIn.received("/click {\"ad_id\":\"int-show-"));
        tap(activity.getWindow().getDecorView(), "vallania://close");
        StandIn.await(() -> recorder.has("close"));
        assertTrue(activity.isFinishing());
        // At least one tracker post must have reached the server's /track path during the flow.
        assertTrue(StandIn.received("/track "));
    }

    @Test
    public void rewardedAdPaysTheUnitsRewardAfterTheVideo() throws Exception {
        StandIn.initSdk("key");
        // The unit setting gives reward name gem and amount 5. The reward info is later expected
        // to carry the amount as the string 5.
        StandIn.server.unitSettings.put("rw-1", new JSONObject().put("reward_name", "gem").put("reward_amount", 5));
        Recorder recorder = new Recorder();
        AdController controller = loaded(CommonConstants.REWARDED, "rw-1", recorder);
        // The unit setting is stored in the background, after the stand-in logs its request.
        StandIn.await(() -> "gem".equals(AdUnitSettingProvider.manager.getConfig(AdType.REWARDED, "rw-1").rewardName));

        controller.show();
        AdActivity activity = startedActivity();
        StandIn.await(() -> recorder.has("endcard_show"));
        // Video completion is tapped before skip. The test then expects reward, skip and a
        // reward-type impression post, with video_complete already recorded.
        tap(activity.getWindow().getDecorView(), "vallania://video_complete");
        tap(activity.getWindow().getDecorView(), "vallania://skip");
        StandIn.await(() -> recorder.has("reward") && recorder.has("skip")
                && StandIn.received("/impression {\"type\":\"reward\""));
        assertTrue(recorder.has("video_complete"));
        assertTrue(recorder.reward.rewardAvailable);
        assertEquals("gem", recorder.reward.rewardName);
        assertEquals("5", recorder.reward.rewardAmount);
    }

    @Test
    public void bidTokenLoadsFromTheBiddingResult() throws Exception {
        StandIn.initSdk("key");
        // A bidding token is fetched first. loadByBid must send it to getBiddingResult along with
        // the app key, the unit id and format 2 for an interstitial.
        String token = VallaNiaAds.getBiddingToken("partner", 1);
        Recorder recorder = new Recorder();
        AdController controller = new AdController(CommonConstants.INTERSTITIAL, "int-bid");
        controller.adCallback = recorder;
        controller.loadByBid(token, null);
        StandIn.await(() -> recorder.has("complete"));
        assertTrue(StandIn.received("/getBiddingResult {\"app_key\":\"key\",\"unit_id\":\"int-bid\",\"format\":2,\"bid_token\":\"" + token));
        assertTrue(controller.isReady());
    }

    @Test
    public void loadAndShowErrorsReachTheCallback() throws Exception {
        // The server runs but the initialized flag is cleared, so the first load is expected to
        // fail with 20101 right away, read from events.get(0) without waiting.
        StandIn.server();
        VallaNiaAds.getSdkInitialized().set(false);
        Recorder early = new Recorder();
        AdController beforeInit = new AdController(CommonConstants.INTERSTITIAL, "int-err");
        beforeInit.adCallback = early;
        beforeInit.load(null);
        assertEquals("error 20101", early.events.get(0));

        StandIn.initSdk("key");
        // No server answers, so the first load can't have finished when show() comes.
        System.setProperty("vallania.host", "http://localhost:1");
        Recorder recorder = new Recorder();
        AdController controller = new AdController(CommonConstants.INTERSTITIAL, "int-err");
        controller.adCallback = recorder;
        controller.load(null);
        controller.load(null);
        controller.show();
        assertEquals("error 20102", recorder.events.get(0));
        assertEquals("error 30101", recorder.events.get(1));
        StandIn.await(() -> recorder.has("error 20104"));
    }

    @Test
    public void anAdNamingNoSceneComponentFailsWith30102() throws Exception {
        StandIn.initSdk("key");
        // The templates map points this unit at a component name that nothing registers. The show
        // must then fail with 30102, finish the activity, and never report show.
        StandIn.server.templates.put("int-bad", "no_such_component");
        Recorder recorder = new Recorder();
        AdController controller = loaded(CommonConstants.INTERSTITIAL, "int-bad", recorder);
        controller.show();
        AdActivity activity = startedActivity();
        StandIn.await(() -> recorder.has("show_error 30102"));
        assertTrue(activity.isFinishing());
        assertFalse(recorder.has("show"));
    }

    @Test
    public void templateBannerComponentShowsAFullScreenAd() throws Exception {
        StandIn.initSdk("key");
        // Maps the unit to template_banner, one of the two components ContentProcessRegistrar
        // registers.
        StandIn.server.templates.put("int-tb", "template_banner");
        Recorder recorder = new Recorder();
        AdController controller = loaded(CommonConstants.INTERSTITIAL, "int-tb", recorder);
        controller.show();
        startedActivity();
        StandIn.await(() -> recorder.has("show"));
    }

    @Test
    public void aNewControllerRecoversStoredAdsFromTheDatabase() throws Exception {
        // With recovery_on_init set, a new controller for a unit loaded earlier becomes ready
        // without its own load and can show that ad.
        StandIn.server().appSettings.put("key-recover", new JSONObject().put("recovery_on_init", 1));
        StandIn.initSdk("key-recover");
        loaded(CommonConstants.INTERSTITIAL, "int-db", new Recorder());

        AdController restarted = new AdController(CommonConstants.INTERSTITIAL, "int-db");
        StandIn.await(restarted::isReady);
        Recorder recorder = new Recorder();
        restarted.adCallback = recorder;
        restarted.show();
        startedActivity();
        StandIn.await(() -> recorder.has("show"));

        // The second case uses force_recovery_on_query under a new app key. A fresh controller
        // must be ready right after construction, with no wait.
        StandIn.server.appSettings.put("key-force", new JSONObject().put("force_recovery_on_query", 1));
        StandIn.initSdk("key-force");
        loaded(CommonConstants.INTERSTITIAL, "int-db2", new Recorder());
        assertTrue(new AdController(CommonConstants.INTERSTITIAL, "int-db2").isReady());
    }

    @Test
    public void recoveryBeforeInitStoresAContextLogsAndReturns() throws Exception {
        StandIn.initSdk("key");
        loaded(CommonConstants.INTERSTITIAL, "int-early", new Recorder());
        // Clearing the app context makes recovery run as if before init. tryRecover must return
        // false, and the controller must not be ready, even though the unit has a loaded ad.
        AppContextHolder.getInstance().appContext = null;
        AdController early = new AdController(CommonConstants.INTERSTITIAL, "int-early");
        assertFalse(early.recoveryManager.tryRecover("int-early", "check_isReady"));
        assertFalse(early.isReady());
    }

    @Test
    public void aSecondLoadCompletesWithTheReadyAdFromMemory() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        AdController controller = loaded(CommonConstants.INTERSTITIAL, "int-memory", recorder);
        // Events are cleared so that the awaited complete can only come from the second load.
        recorder.events.clear();
        controller.load(null);
        StandIn.await(() -> recorder.has("complete"));
        // The second load is served from memory. maticooIds reports a cache hit, only one /ad
        // request exists for the unit, and a tracker post carries load_source memory for the slot.
        assertTrue(controller.maticooIds.isCache());
        assertEquals(1, StandIn.server.received.stream().filter(line -> line.startsWith("/ad {") && line.contains("int-memory")).count());
        StandIn.await(() -> StandIn.server.received.stream().anyMatch(line ->
                line.contains("\"slot_id\":\"int-memory\"") && line.contains("\"load_source\":\"memory\"")));
    }

    @Test
    public void extrasReachTheRequestAndCanCloseAdDecidesTheBackPress() throws Exception {
        StandIn.initSdk("key");
        Recorder recorder = new Recorder();
        AdController controller = new AdController(CommonConstants.INTERSTITIAL, "int-extras");
        controller.adCallback = recorder;
        // The source extra is expected in the request as mediation, and can_close_ad false is
        // passed through unchanged.
        controller.load(Map.of("source", "admob", "can_close_ad", false));
        StandIn.await(() -> recorder.has("complete"));
        assertTrue(StandIn.server.received.stream().anyMatch(line -> line.startsWith("/ad {") && line.contains("int-extras")
                && line.contains("\"mediation\":\"admob\"") && line.contains("\"can_close_ad\":false")));

        controller.show();
        AdActivity activity = startedActivity();
        StandIn.await(() -> recorder.has("show"));
        // With can_close_ad false, a back press must neither finish the activity nor fire close.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(recorder.has("close"));
    }
}
