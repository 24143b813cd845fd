/*
 * Immutable event records; as data classes they get value equality, copy and a toString listing
 * their fields. EventMapper copies each field unchanged into the builder of the message with the
 * same name, so a field added here needs a matching setter there.
 */
package com.almevia.mes.android.data

/** Plain event data that EventMapper turns into the com.almevia.mes.protos messages. */
data class MesSdkInitEvent(val appKey: String, val sdkVersion: String, val durationMs: Long, val success: Boolean)

data class MesLoadAdEvent(val unitId: String, val adFormat: Int, val requestId: String)

data class MesAdRequestEvent(val unitId: String, val requestId: String)

data class MesAdResponseEvent(val unitId: String, val requestId: String, val adId: String, val errorCode: Int)

data class MesAdImpressionEvent(val unitId: String, val adId: String)

data class MesAdClickEvent(val unitId: String, val adId: String)

data class MesAdReportEvent(val unitId: String, val adId: String, val reason: String)

data class MesAdHideEvent(val unitId: String, val adId: String)

data class MesUserSignalEvent(val signal: String, val value: String)

/**
 * winningPrice goes onto the message as the same double.
 */
data class MesAdBidLostEvent(val unitId: String, val adId: String, val winningPrice: Double)

data class MesGetAdEvent(val unitId: String, val adId: String)
