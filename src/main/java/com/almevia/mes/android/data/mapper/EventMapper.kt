/*
 * Translates each plain event into its protobuf message by copying every field into a fresh
 * builder and calling build. The overload is chosen at compile time from the argument's type, so
 * callers need no dispatch, and each call returns a new message that EventTracker.track can
 * serialize. Fields are copied one for one with no defaults or conversion, and the string fields
 * are non-null Kotlin types, so the builders' string setters get no null from these classes.
 */
package com.almevia.mes.android.data.mapper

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
import com.almevia.mes.protos.AdBidLostEvent
import com.almevia.mes.protos.AdClickEvent
import com.almevia.mes.protos.AdHideEvent
import com.almevia.mes.protos.AdImpressionEvent
import com.almevia.mes.protos.AdReportEvent
import com.almevia.mes.protos.AdRequestEvent
import com.almevia.mes.protos.AdResponseEvent
import com.almevia.mes.protos.GetAdEvent
import com.almevia.mes.protos.LoadAdEvent
import com.almevia.mes.protos.SdkInitEvent
import com.almevia.mes.protos.UserSignalEvent

/** Maps each Mes*Event to the protobuf message of the same name. */
object EventMapper {
    /**
     * durationMs and success are passed through unchanged; ExampleApp sends 0 and true.
     */
    fun map(e: MesSdkInitEvent): SdkInitEvent = SdkInitEvent.newBuilder()
        .setAppKey(e.appKey).setSdkVersion(e.sdkVersion).setDurationMs(e.durationMs).setSuccess(e.success).build()

    /**
     * adFormat carries the int format code as given, with no check that it names a known format.
     */
    fun map(e: MesLoadAdEvent): LoadAdEvent = LoadAdEvent.newBuilder()
        .setUnitId(e.unitId).setAdFormat(e.adFormat).setRequestId(e.requestId).build()

    fun map(e: MesAdRequestEvent): AdRequestEvent = AdRequestEvent.newBuilder()
        .setUnitId(e.unitId).setRequestId(e.requestId).build()

    /**
     * errorCode is copied as given; no value gets special handling here.
     */
    fun map(e: MesAdResponseEvent): AdResponseEvent = AdResponseEvent.newBuilder()
        .setUnitId(e.unitId).setRequestId(e.requestId).setAdId(e.adId).setErrorCode(e.errorCode).build()

    fun map(e: MesAdImpressionEvent): AdImpressionEvent = AdImpressionEvent.newBuilder()
        .setUnitId(e.unitId).setAdId(e.adId).build()

    fun map(e: MesAdClickEvent): AdClickEvent = AdClickEvent.newBuilder()
        .setUnitId(e.unitId).setAdId(e.adId).build()

    fun map(e: MesAdReportEvent): AdReportEvent = AdReportEvent.newBuilder()
        .setUnitId(e.unitId).setAdId(e.adId).setReason(e.reason).build()

    fun map(e: MesAdHideEvent): AdHideEvent = AdHideEvent.newBuilder()
        .setUnitId(e.unitId).setAdId(e.adId).build()

    fun map(e: MesUserSignalEvent): UserSignalEvent = UserSignalEvent.newBuilder()
        .setSignal(e.signal).setValue(e.value).build()

    /**
     * winningPrice is copied as the same double, without rounding.
     */
    fun map(e: MesAdBidLostEvent): AdBidLostEvent = AdBidLostEvent.newBuilder()
        .setUnitId(e.unitId).setAdId(e.adId).setWinningPrice(e.winningPrice).build()

    fun map(e: MesGetAdEvent): GetAdEvent = GetAdEvent.newBuilder()
        .setUnitId(e.unitId).setAdId(e.adId).build()
}
