/*
 * Robolectric tests of SDK-wide setup. They cover initializeSdk's results for an empty key and for
 * a reachable or an unreachable server, and the app setting init fetches. They also cover privacy
 * choices kept in shared preferences, even when set before init, and the browser agent choice
 * between client and ad flow. Before each fresh init, the static initialized and initializing
 * flags are cleared.
 */
package com.vallania.sdk.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VallaNiaAdsTest {

    /** Records what initializeSdk reports. */
    static class InitResult implements SDKInitCallback {
        /**
         * Counts successes so that a repeated init can be checked to call onSuccess exactly once.
         */
        int successes;
        ComponentError error;
        @Override public void onSuccess() { successes++; }
        @Override public void onError(ComponentError error) { this.error = error; }
    }

    @Test
    public void emptyAppKeyReportsError10100() {
        // An empty app key is expected to give 10100 synchronously, read here without awaiting.
        VallaNiaAds.getSdkInitialized().set(false);
        VallaNiaAds.getSdkInitializing().set(false);
        InitResult result = new InitResult();
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitParams(""), result);
        assertEquals(10100, result.error.getErrorCode());
    }

    @Test
    public void initFetchesAppSettingAndASecondCallSucceedsAtOnce() throws Exception {
        // An app setting with all three flags at 1 must appear in SettingsHolder, with load
        // restricted true and load disabled still false.
        StandIn.server().appSettings.put("key-settings", new JSONObject()
                .put("recovery_on_init", 1).put("force_recovery_on_query", 1).put("load_restricted", 1));
        StandIn.initSdk("key-settings");
        assertTrue(VallaNiaAds.isSdkInitialized());
        assertEquals(1, SettingsHolder.INSTANCE.config.recoveryOnInit);
        assertEquals(1, SettingsHolder.INSTANCE.config.forceRecoveryOnQuery);
        assertTrue(SettingsHolder.INSTANCE.isLoadRestricted());
        assertFalse(SettingsHolder.INSTANCE.isLoadDisabled());
        assertTrue(StandIn.received("/appsetting {\"app_key\":\"key-settings\"}"));

        // The flags are not cleared here, so a second init for the same key must succeed at once,
        // with one onSuccess.
        InitResult again = new InitResult();
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitParams("key-settings"), again);
        assertEquals(1, again.successes);
    }

    @Test
    public void unreachableServerReports10101AndAllowsARetry() throws Exception {
        StandIn.server();
        VallaNiaAds.getSdkInitialized().set(false);
        VallaNiaAds.getSdkInitializing().set(false);
        // With the host at port 1 of localhost, the settings request fails with 10101 and leaves
        // the SDK uninitialized. A later init against the server must still succeed.
        System.setProperty("vallania.host", "http://localhost:1");
        InitResult result = new InitResult();
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitParams("key"), result);
        StandIn.await(() -> result.error != null);
        assertEquals(10101, result.error.getErrorCode());
        assertFalse(VallaNiaAds.isSdkInitialized());

        StandIn.initSdk("key");
        assertTrue(VallaNiaAds.isSdkInitialized());
    }

    @Test
    public void privacyChoicesPersistInSharedPreferences() throws Exception {
        StandIn.initSdk("key");
        VallaNiaAds.setDoNotTrackStatus(true);
        VallaNiaAds.setGDPRConsent(true);
        assertTrue(VallaNiaAds.isDoNotTrackStatus());
        assertTrue(VallaNiaAds.isGDPRConsent());
        // The choice must be stored in the SDK's shared preferences file under do_not_track, and
        // clearing it must read back false.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("vallania_sdk", Context.MODE_PRIVATE)
                .getBoolean("do_not_track", false));
        VallaNiaAds.setDoNotTrackStatus(false);
        assertFalse(VallaNiaAds.isDoNotTrackStatus());
    }

    @Test
    public void privacyChoicesMadeBeforeInitReachTheAdRequest() throws Exception {
        // With no app context, the choices are made before any init. The ad request must still
        // carry dnt 1 and gdpr true, and the consent must be stored once the SDK has a context.
        AppContextHolder.getInstance().appContext = null;
        VallaNiaAds.setDoNotTrackStatus(true);
        VallaNiaAds.setGDPRConsent(true);
        assertTrue(VallaNiaAds.isGDPRConsent());
        StandIn.initSdk("key");
        new AdController(CommonConstants.INTERSTITIAL, "int-privacy").load(null);
        StandIn.await(() -> StandIn.server.received.stream().anyMatch(line ->
                line.contains("\"unit_id\":\"int-privacy\"") && line.contains("\"dnt\":1,\"gdpr\":true")));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("vallania_sdk", Context.MODE_PRIVATE)
                .getBoolean("gdpr_consent", false));
    }

    @Test
    public void theClientsBrowserAgentWinsOverTheAdFlows() throws Exception {
        StandIn.initSdk("key");
        // The server gives this unit browser agent header value 1, which must map to NATIVE. After
        // the client sets IN_APP, an ad flow's NATIVE must not override it, and a missing header
        // must map to IN_APP.
        StandIn.server.browserAgents.put("int-agent", 1);
        AdControllerTest.loaded(CommonConstants.INTERSTITIAL, "int-agent", new Recorder());
        assertEquals(VallaNiaAds.BrowserAgent.NATIVE, VallaNiaAds.getBrowserAgent());
        VallaNiaAds.setBrowserAgent(VallaNiaAds.BrowserAgent.IN_APP);
        VallaNiaAds.setBrowserAgentFromAdFlow(VallaNiaAds.BrowserAgent.NATIVE);
        assertEquals(VallaNiaAds.BrowserAgent.IN_APP, VallaNiaAds.getBrowserAgent());
        assertEquals(VallaNiaAds.BrowserAgent.NATIVE, VallaNiaAds.BrowserAgent.fromHeader(1));
        assertEquals(VallaNiaAds.BrowserAgent.IN_APP, VallaNiaAds.BrowserAgent.fromHeader(null));
    }
}
