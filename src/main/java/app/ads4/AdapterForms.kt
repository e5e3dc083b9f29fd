package app.ads4

import ad.selection.SelectionRequest
import ads.event.AdShowResultEvent
import app.adevent.AdEventJson
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

// The forms in which the queue and its comparator read the adapter, the request and the network
// state: property forms of AdAdapter's getters, a call form of ConnectivityObserver.isConnected.

internal val AdAdapter.isReady: Boolean get() = isReady()

internal val AdAdapter.adRequest: SelectionRequest? get() = getAdRequest()

internal val AdAdapter.adUnitId: String get() = getAdUnitId()

internal fun ConnectivityObserver.isConnected(): Boolean = isConnected

/** Time the request spent with the app in the background (AdEventReporter adds it up). */
internal val SelectionRequest.elapsed: Long get() = backgroundTimeMs

/**
 * The dismissed event (AdShowResultEvent's dismissed constructor) with its arguments named as
 * AdUnitManager passes them.
 */
internal fun AdShowResultEvent(
    impressionId: Long,
    adFormat: AdUnits,
    adUnit: String,
    configId: Long,
    status: String,
    isSuccess: Int,
    duration: Long,
    fromRequestStart: Long,
    adNetworkJson: AdEventJson,
    extras: Boolean?
) = AdShowResultEvent(adFormat, adUnit, configId, isSuccess, status, impressionId, duration, fromRequestStart, adNetworkJson, extras)
