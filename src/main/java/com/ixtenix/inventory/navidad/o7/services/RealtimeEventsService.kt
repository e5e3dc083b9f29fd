/*
 * Filters ad events against the tracked ids in the current inventory config and queues them on an
 * unbounded channel. A single coroutine drains the channel and sends one event at a time. Each
 * event becomes a flat string map of environment fields, event fields and Base64-encoded caller
 * params, sent as a GET request. The last url that worked is tried first, then the remote config's
 * url list in order, and the first success is remembered.
 */
package com.ixtenix.inventory.navidad.o7.services

import android.util.Base64
import app.ads.AdEvent
import app.info.EnvironmentInfo
import app.inventory.network.InventoryConfigProvider
import app.inventory.network.NetworkUtils
import app.inventory.network.RequestMethod
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RealtimeEventsService(
    private val networkingService: NetworkingService,
    private val persistenceService: InventoryConfigProvider,
    private val connectivityObserver: ConnectivityObserver,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
) {
    /**
     * Unlimited capacity means trySend is never refused for lack of room, and the one collector
     * keeps events in queue order for the life of scope.
     */
    private val eventChannel = Channel<Pair<AdEvent, Map<String, String>?>>(Channel.UNLIMITED).also {
        scope.launch {
            it.receiveAsFlow().collect { (ev, params) ->
                sendToBe(ev, params)
            }
        }
    }

    /**
     * Empty until a send succeeds, so the first event goes straight to the url list.
     */
    var connectionUrl = ""

    private val defaultEventNames by lazy {
        setOf(
            "eV1",
            "eV2",
            "eV3",
            "eV4",
            "eV5",
            "eV6",
            "eV7",
            "eV14",
            "eV18",
        )
    }

    // Events tracked while no inventory config is available yet
    private val fallbackEventNames by lazy {
        setOf<String>()
    }

    fun sendEvent(event: AdEvent, params: Map<String, String>? = null) {
        // With no config the empty fallback set lets nothing through; with a config, a missing
        // eventTrackingEids list also tracks nothing.
        val isTracked = if (persistenceService.getCurrentConfig() == null) {
            event.eventId in fallbackEventNames
        } else {
            event.eventId in persistenceService.getCurrentConfig()?.navidadConfig?.eventTrackingEids.orEmpty()
        }

        if (!isTracked) {
            return
        }

        eventChannel.trySend(event to params)
    }

    /**
     * Queues an ad lifecycle or state event with its extra parameters, as sendEvent does; a null
     * value is left out.
     */
    fun enqueueEvent(event: AdEvent, params: Map<String, String?>) {
        // Null values are dropped, e.g. {a=1, b=null} becomes {a=1}.
        sendEvent(event, params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }

    private suspend fun sendToBe(ev: AdEvent, params: Map<String, String>? = null) {
        val aId = environmentInfo.appId
        val aV = environmentInfo.versionName
        val p = environmentInfo.platform

        // Later writes to the same key replace earlier ones, so a caller param named eId would
        // replace the event id.
        val request = linkedMapOf<String, String>(
            "aId" to aId,
            "aV" to aV,
            "p" to p,
            "nALV" to "7.4.1",
            "eId" to ev.eventId,
            "aU" to ev.adUnit,
        )

        ev.adProvider?.let {
            request["aP"] = it
        }

        ev.sessionId?.let {
            request["sI"] = it.toString()
        }

        ev.extra?.let {
            request["p5"] = it
        }

        // Only caller params are Base64-encoded; the fields above stay plain.
        params?.forEach { (key, value) ->
            value?.let {
                request[key] = Base64.encode(it.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
            }
        }

        environmentInfo.uid?.let {
            request["uid"] = it
        }

        persistenceService.applyUpdate()?.let {
            request["rI"] = it
        }

        discoverOpenConnection(request)
    }

    private suspend fun discoverOpenConnection(
        params: Map<String, String>,
    ) {
        // With no remote config or list, only connectionUrl gets tried.
        val navidadRealtimeUrls = persistenceService.fetchRemoteConfig()?.navidadAnalyticsUrlProviderList.orEmpty()

        // Try the last working url first, then the remaining ones
        if (connectionUrl.isNotEmpty()) {
            if (send(connectionUrl, params)) {
                return
            }
        }

        // Skips connectionUrl since it was already tried; if no url succeeds, the event is not
        // sent.
        navidadRealtimeUrls.forEach { url ->
            if (url == connectionUrl) {
                return@forEach
            }

            if (send(url, params)) {
                return
            }
        }
    }

    private suspend fun send(url: String, params: Map<String, String>): Boolean {
        // An empty url counts as a failure without making a request.
        if (url.isEmpty()) {
            return false
        }

        return runCatching {
            // Any exception escaping the retry block is caught and reported as false.
            NetworkUtils.retry(defaultEventNames, 1000, connectivityObserver = connectivityObserver, maxRetries = 2) {
                networkingService.fetch(
                    method = RequestMethod.GET,
                    url = url,
                    params = params,
                )
            }
        }.onSuccess {
            connectionUrl = url
        }.onFailure {

        }.isSuccess
    }
}
