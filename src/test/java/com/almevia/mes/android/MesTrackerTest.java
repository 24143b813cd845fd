/*
 * Robolectric test that calls each tracking method of a MesTracker once against a StandInServer,
 * then checks that all twelve posts arrive, each at its own /v1/event path. The server records
 * each request as a line of path followed by message text. The lines are sorted first, so the
 * checks do not depend on arrival order.
 */
package com.almevia.mes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almevia.mes.android.data.MesAdBidLostEvent;
import com.almevia.mes.android.data.MesAdClickEvent;
import com.almevia.mes.android.data.MesAdHideEvent;
import com.almevia.mes.android.data.MesAdImpressionEvent;
import com.almevia.mes.android.data.MesAdReportEvent;
import com.almevia.mes.android.data.MesAdRequestEvent;
import com.almevia.mes.android.data.MesAdResponseEvent;
import com.almevia.mes.android.data.MesGetAdEvent;
import com.almevia.mes.android.data.MesLoadAdEvent;
import com.almevia.mes.android.data.MesSdkInitEvent;
import com.almevia.mes.android.data.MesUserSignalEvent;
import com.almevia.mes.protos.GetAdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MesTrackerTest {

    @Test
    public void everyEventIsPostedAsProtobufToItsEndpoint() throws Exception {
        StandInServer server = new StandInServer(0);
        try {
            MesTracker tracker = MesTracker.Companion.obtain(server.url() + "/");
            tracker.trackSdkInit(new MesSdkInitEvent("key", "2.0.5.0", 120, true));
            tracker.trackLoadAd(new MesLoadAdEvent("u1", 2, "r1"));
            tracker.trackAdRequest(new MesAdRequestEvent("u1", "r1"));
            tracker.trackAdResponse(new MesAdResponseEvent("u1", "r1", "a1", 0));
            tracker.trackAdImpression(new MesAdImpressionEvent("u1", "a1"));
            tracker.trackAdClick(new MesAdClickEvent("u1", "a1"));
            tracker.trackAdReport(new MesAdReportEvent("u1", "a1", "offensive"));
            tracker.trackAdHide(new MesAdHideEvent("u1", "a1"));
            tracker.trackUserSignal(new MesUserSignalEvent("age", "30"));
            tracker.trackAdBidLost(new MesAdBidLostEvent("u1", "a1", 1.5));
            tracker.trackGetAd(new MesGetAdEvent("u1", "a1"));
            // The last call passes a GetAdEvent built with its builder instead of the data class.
            // trackGetAd is expected to accept both forms and send both to get_ad.
            tracker.trackGetAd(GetAdEvent.newBuilder().setUnitId("u2").build());

            // Polls every 20 ms for up to ten seconds until twelve requests are recorded. On a
            // timeout the loop just ends, and the size assertion below is what fails.
            long end = System.currentTimeMillis() + 10_000;
            while (server.received.size() < 12 && System.currentTimeMillis() < end) Thread.sleep(20);
            List<String> lines = server.received.stream().sorted().collect(Collectors.toList());
            assertEquals(12, lines.size());
            // Four events are matched as exact lines to pin the text form of their fields, for
            // example sdk_init with duration_ms 120 and success true.
            assertTrue(lines.contains("/v1/event/sdk_init SdkInitEvent {app_key: \"key\" sdk_version: \"2.0.5.0\" duration_ms: 120 success: true}"));
            assertTrue(lines.contains("/v1/event/ad_bid_lost AdBidLostEvent {unit_id: \"u1\" ad_id: \"a1\" winning_price: 1.5}"));
            assertTrue(lines.contains("/v1/event/user_signal UserSignalEvent {signal: \"age\" value: \"30\"}"));
            assertTrue(lines.contains("/v1/event/get_ad GetAdEvent {unit_id: \"u2\"}"));
            // The remaining seven events are checked only by their path prefix and by containing
            // the unit id u1, not by their full text.
            for (String name : new String[]{"load_ad", "ad_request", "ad_response", "ad_impression", "ad_click", "ad_report", "ad_hide"}) {
                assertTrue(name, lines.stream().anyMatch(line -> line.startsWith("/v1/event/" + name + " ") && line.contains("u1")));
            }
        } finally {
            server.stop();
        }
    }
}
