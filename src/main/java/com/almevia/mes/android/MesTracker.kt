/*
 * Sends analytics events to endpoints under one API host without blocking the caller. Callers get
 * one shared instance per host string from obtain. Each track method launches a coroutine on
 * Dispatchers.IO that builds a URL from baseUrl plus an event-specific path segment, converts the
 * event with EventMapper.map where needed, and passes the URL and result to EventTracker.track.
 * Methods return at once, and failures are swallowed and logged only in debug mode. Apart from the
 * instance cache, the only state is the fixed baseUrl.
 */
package com.almevia.mes.android

import android.util.Log
import com.almevia.mes.android.data.MesAdBidLostEvent
import com.almevia.mes.android.data.MesAdClickEvent
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.mes.android.data.MesAdRequestEvent
import com.almevia.mes.android.data.MesAdResponseEvent
import com.almevia.mes.android.data.MesGetAdEvent
import com.almevia.mes.android.data.MesLoadAdEvent
import com.almevia.mes.android.data.MesSdkInitEvent
import com.almevia.mes.android.data.MesUserSignalEvent
import com.almevia.mes.android.data.mapper.EventMapper
import com.almevia.mes.protos.GetAdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is public, so building an instance directly skips the cache in obtain and gives
 * a separate instance for the same host.
 */
class MesTracker(apiHost: String) {
    companion object {
        private const val TAG = "MesTracker"

        /**
         * Keyed by the apiHost string exactly as passed, so "host" and "host/" get two instances
         * even though both yield the same baseUrl.
         */
        private val trackers: MutableMap<String, MesTracker> = mutableMapOf()

        /**
         * Synchronized on the companion so that concurrent first calls for one host cannot create
         * two instances through this map, which is not thread-safe.
         */
        @Synchronized
        fun obtain(apiHost: String): MesTracker {
            return trackers.getOrPut(apiHost) {
                MesTracker(apiHost)
            }
        }
    }

    /**
     * trimEnd removes every trailing slash before the path is appended, so "host//" becomes
     * "host/v1/event" and the join never produces a double slash.
     */
    private val baseUrl = apiHost.trimEnd('/') + "/v1/event"

    fun trackSdkInit(event: MesSdkInitEvent) {
        // A new scope per call means the caller never waits, but launches run on a multi-threaded
        // dispatcher, so two events tracked back to back may reach EventTracker in either order.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/sdk_init"
                // Mapping happens inside the try, so an exception from EventMapper.map is caught
                // the same way as one from sending.
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                // Exceptions never reach the caller; with MesConfig.debug off they are dropped
                // without any trace.
                if (MesConfig.debug) Log.e(TAG, "trackSdkInit: $e", e)
            }
        }
    }

    fun trackLoadAd(event: MesLoadAdEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/load_ad"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackLoadAd: $e", e)
            }
        }
    }

    fun trackAdRequest(event: MesAdRequestEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_request"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdRequest: $e", e)
            }
        }
    }

    fun trackAdResponse(event: MesAdResponseEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_response"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdResponse: $e", e)
            }
        }
    }

    fun trackAdImpression(event: MesAdImpressionEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_impression"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdImpression: $e", e)
            }
        }
    }

    fun trackAdClick(event: MesAdClickEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_click"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdClick: $e", e)
            }
        }
    }

    fun trackAdReport(event: MesAdReportEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_report"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdReport: $e", e)
            }
        }
    }

    fun trackAdHide(event: MesAdHideEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_hide"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdHide: $e", e)
            }
        }
    }

    fun trackUserSignal(event: MesUserSignalEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/user_signal"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackUserSignal: $e", e)
            }
        }
    }

    /**
     * Same pattern as trackSdkInit; only the ad_bid_lost path segment and the event type differ.
     */
    fun trackAdBidLost(event: MesAdBidLostEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/ad_bid_lost"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdBidLost: $e", e)
            }
        }
    }

    /**
     * Shares the get_ad endpoint with the GetAdEvent overload below; Kotlin chooses between them
     * by the argument's static type.
     */
    fun trackGetAd(event: MesGetAdEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/get_ad"
                val pb = EventMapper.map(event)
                EventTracker.track(url, pb)
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackGetAd: $e", e)
            }
        }
    }

    // Sends an already built protobuf event without mapping
    fun trackGetAd(event: GetAdEvent) {
        // Skips EventMapper, so the event goes to EventTracker exactly as the caller built it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "$baseUrl/get_ad"
                EventTracker.track(url, event)
            } catch (e: Exception) {
                // Uses the same log label as the mapped overload, so the log alone does not show
                // which trackGetAd failed.
                if (MesConfig.debug) Log.e(TAG, "trackGetAd: $e", e)
            }
        }
    }
}
