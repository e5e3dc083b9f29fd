/*
 * Runs ad selection over a list of providers in repeated attempts until the stop conditions give a
 * result, and returns a fill status. startSelection builds an AdRequest for each attempt and
 * passes it to runProcessors, which prepares every provider under a timeout and then loads them in
 * order, checking the stop conditions before each one and once after all of them. loadProcessor
 * gathers bidder tokens for RTB-capable hybrid loaders into the shared tokens map and then
 * executes the provider with the tokens that apply to it. handleResult counts results and sends
 * load notifications. Once a result is reached, bid data from both queues is reported as a miss,
 * queue entries with the event timestamp are expired, and a finish event is tracked.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import ads.event.AdRequestEvent
import ads.event.AdSelectorFinishedEvent
import ads.event.NavidadEvent
import ads.presenter.AppServiceBundle
import ads.tailmediation.AdProvider
import ads5.AdNetwork
import ads5.AdStopPolicy
import app.ads.queue.AdUnitResult
import app.ads.queue.AdQueue
import app.adevent.AdEventJson
import ad.selection.BaseAdSelector
import ad.selection.RtbBidderResolver
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.rtb.BidData
import app.rtb.NotificationReason
import app.rtb.RtbNotifier
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.AsyncRunner
import core.FillStatus
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps an optional primary queue, a bidder resolver that fills tokens, and a notifier that
 * reports wins and misses; subclasses can replace the open loading methods.
 */
abstract class BaseHybridMediation01AdSelector(
    protected val storage: AdQueue?,
    asyncRunner: AsyncRunner,
    timeoutMillis: Int,
    private val tokenGenerator: RtbBidderResolver,
    private val notificationHandler: RtbNotifier
) : BaseAdSelector(asyncRunner, timeoutMillis) {

    /**
     * Also takes a backup queue, which the primary constructor leaves null; when present, it feeds
     * the miss notification and timestamp expiry together with storage.
     */
    constructor(
        timeoutMillis: Int,
        notificationHandler: RtbNotifier,
        asyncRunner: AsyncRunner,
        tokenGenerator: RtbBidderResolver,
        storage: AdQueue?,
        backupStorage: AdQueue?
    ) : this(
        storage,
        asyncRunner,
        timeoutMillis,
        tokenGenerator,
        notificationHandler
    ) {
        this.backupStorage = backupStorage
    }

    /**
     * Reset to 0.0 on each pass and overwritten by the price floor of every non-RTB provider that
     * loads, so it holds the floor of the last such provider when the miss is reported.
     */
    protected var bidPrice: Double? = null
    /**
     * Counts the providers in the current pass whose state was anything but stopped; each execute
     * call receives the count so far.
     */
    private var loadedCount: Int = 0
    private var backupStorage: AdQueue? = null
    /**
     * Maps bidder name to token text; it grows across providers within one pass.
     */
    private val tokens = mutableMapOf<String, String>()
    /**
     * Bounds both the preparation of all providers and each single token resolution.
     */
    private val timeout = 5.seconds

    override fun startSelection(
        activity: Activity,
        config: NavidAdConfig.AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<AdNetwork>,
        loaders: List<AdProvider>?,
        adStorageController: AdQueue,
        appServices: AppServiceBundle,
        event: AdEventState
    ): FillStatus {
        reporter = appServices
        val analytics = appServices.analyticsService
        val adUnit = event.adUnit
        val timestamp = event.timestamp
        // A null or empty loader list ends selection at once with NO_ADAPTERS, after a failure
        // event and before any request is built.
        if (loaders.isNullOrEmpty()) {
            val status = FillStatus.NO_ADAPTERS
            analytics.trackEvent(
                AdRequestEvent(
                    "ad-selector-start-failed",
                    "navidad-debug",
                    adUnit.id,
                    selectionResult.id,
                    timestamp,
                    null,
                    "no-adapters",
                    AdEventJson.toJsonMinimal(selectionResult.id),
                    null,
                    true
                )
            )
            return status
        } else {
            analytics.trackEvent(
                NavidadEvent(
                    "ad-selector-started",
                    "navidad-debug",
                    adUnit.id,
                    selectionResult.id,
                    timestamp,
                    null,
                    null,
                    AdEventJson.toJsonMinimal(selectionResult.id),
                    null,
                    true
                )
            )
        }

        hbStorage = adStorageController
        // Goes up by one on each pass and becomes the first AdRequest argument.
        var attempt = 0
        // Main flow: repeat with the next attempt index until the stop conditions give a result
        while (true) {
            val initialAdRequest = AdRequest(
                attempt,
                event,
                selectionResult.id,
                adStorageController,
                false,
                adUnit.type
            )
            // A null result from runProcessors makes the chain yield nothing, and the loop then
            // retries with the next attempt index; only a non-null list reaches the return.
            loaders
                .let { runProcessors(loaders, adAdapters, activity, initialAdRequest, event, stopConditions) }
                ?.get(0)
                ?.also { lastAttemptedLoader ->
                    val status = when {
                        // The checks run in this order, so a stopped result counts as fill even
                        // when it is an AdStopPolicy.
                        lastAttemptedLoader.isStopped -> FillStatus.FINISHED_FILL
                        lastAttemptedLoader is AdStopPolicy -> FillStatus.FINISHED_INTERRUPTED
                        else -> FillStatus.FINISHED_NO_FILL
                    }
                    // The notification reason is MISS whatever status was chosen above.
                    val fillFailure = NotificationReason.MISS
                    // Bid data comes from the backup queue first, then the primary queue; an empty
                    // list is passed as null.
                    val bidders = mutableListOf<BidData>().apply {
                        backupStorage?.availableResults()?.let {
                            collectStorageTokens(it)
                        }
                        storage?.availableResults()?.let {
                            collectStorageTokens(it)
                        }
                    }.takeIf { it.isNotEmpty() }
                    notificationHandler.invokeNotification(
                        fillFailure,
                        bidders,
                        selectionResult.id,
                        bidPrice,
                        null
                    )
                    // A zero timestamp skips expiry in both queues.
                    if (timestamp != 0L) {
                        storage?.expireMatching(timestamp, null)
                        backupStorage?.expireMatching(timestamp, null)
                    }
                    analytics.trackEvent(
                        AdSelectorFinishedEvent(
                            adUnit,
                            timestamp,
                            status.value,
                            selectionResult.id,
                            getEventJson()
                        )
                    )
                    return status
                }
            attempt++
        }
    }

    private fun AdQueue.availableResults(): List<AdUnitResult>? =
        getAvailableResults(null)

    /**
     * Keeps only adapters that are RtbBidderProvider instances with non-null bid data, in queue
     * order.
     */
    private fun MutableList<BidData>.collectStorageTokens(availableResults: List<AdUnitResult>) {
        availableResults.map { it.adapter }
            .filterIsInstance<ad.factory.adapter.RtbBidderProvider>()
            .mapNotNull { it.getBidData() }
            .forEach(this::add)
    }

    protected fun filterRtbTokens(event: AdEventState, processor: AdProvider): Map<String, String> {
        val adapter = processor.adapter
        val adUnit = processor.adUnit

        // A non-null blocking filter for the unit means no tokens are sent to this provider.
        adapter.getBlockingFilter(adUnit)?.let { return mutableMapOf() }

        // For example, tokens {a, b, c} with payload keys {a, c} give {a, c}, while a non-RTB
        // adapter gives an empty set and so an empty map.
        val availableBidders =
            (processor.adapter as? ad.factory.adapter.RtbBidderProvider)?.getBidderPayloads()?.keys ?: emptySet()
        val bidderResults = tokens
            .filter { (bidder, _) -> bidder in availableBidders }

        if(bidderResults.isNotEmpty()) {
            // Each token is cut to its first 30 characters for the preview.
            val eventTokenFixed = bidderResults.map {
                "${it.key} to ${it.value.take(30)}..."
            }
            // Summary of the generated tokens; it is built but not emitted
            "[RTB] Generated tokens: ${event.adUnit.type};${processor.adapter.getAdUnitId()}; ${eventTokenFixed}}}"
        }

        return bidderResults.toMutableMap()
    }

    open fun runProcessors(
        processors: List<AdProvider>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        request: AdRequest,
        event: AdEventState,
        stopConditions: List<AdNetwork>
    ): List<AdNetwork>? {
        // Both counters restart for this pass, before preparation.
        bidPrice = 0.0
        loadedCount = 0

        // Each provider is prepared with its list index, and a timeout or error is swallowed by
        // runCatching, so loading goes ahead even if preparation did not finish.
        runBlocking {
            runCatching {
                withTimeout(timeout) {
                    processors.forEachIndexed { idx, processor ->
                        processor.prepare(request, request.eventState, activity, idx)
                    }
                }
            }.getOrNull()
        }

        var currentRequest = request

        processors.forEach {
            // A non-null result ends the pass early, which also skips the tokens.clear below.
            runStopConditions(currentRequest, stopConditions)?.let { return it }

            loadProcessor(it, adAdapters, currentRequest, event, activity, processors.last())
            // The next provider uses the request held by this provider's adapter when there is
            // one, and otherwise keeps the current request.
            currentRequest = it.adapter.getAdRequest()?.request ?: currentRequest
        }

        tokens.clear()

        // This final check runs after every provider has loaded.
        return runStopConditions(currentRequest, stopConditions)
    }

    open fun loadProcessor(
        processor: AdProvider,
        adAdapters: List<AdAdapter>,
        request: AdRequest,
        event: AdEventState,
        activity: Activity,
        lastLoader: AdProvider
    ) {
        // Both branches need an RtbBidderProvider adapter; only the provider type differs,
        // hbLoader or preHbLoader.
        if (
            (processor.type == AdProvider.AdProviderType.hbLoader && processor.adapter is ad.factory.adapter.RtbBidderProvider)
            ||
            (processor.type == AdProvider.AdProviderType.preHbLoader && processor.adapter is ad.factory.adapter.RtbBidderProvider)
        ) {
            processor.setBidData(collectBidData(adAdapters))
            preloadHBTokensWithTimeout(activity, processor, adAdapters)
        } else {
            bidPrice = processor.adapter.getPriceFloor()
        }

        // Runs the provider with the current loaded count and only the tokens its adapter accepts;
        // a null state throws here.
        val requestResult = processor.execute(
            request,
            event,
            activity,
            loadedCount,
            filterRtbTokens(event, processor),
            null,
            null,
            null
        )!!
        handleResult(processor, requestResult, lastLoader)
    }

    /** Token loading and filtering under the names the optimized hybrid selector calls. */
    protected fun loadRtbBidders(activity: Activity, processor: AdProvider, adAdapters: List<AdAdapter>) =
        preloadHBTokensWithTimeout(activity, processor, adAdapters)

    protected fun sendBidRequest(event: AdEventState, processor: AdProvider): Map<String, String> =
        filterRtbTokens(event, processor)

    protected fun preloadHBTokensWithTimeout(
        activity: Activity,
        processor: AdProvider,
        adAdapters: List<AdAdapter>
    ) {
        // The wait is capped at the timeout, and a call that times out adds nothing, while tokens
        // from earlier providers stay; each value is stored through toString.
        runBlocking {
            withTimeoutOrNull(timeout) {
                val bidders = tokenGenerator.resolveBids(activity, processor, adAdapters, tokens).orEmpty()
                tokens.putAll(bidders.mapValues { it.value.toString() })
            }
        }
    }

    open fun handleResult(
        processor: AdProvider,
        requestResult: AdProvider.AdProviderState,
        lastLoader: AdProvider
    ) {
        // Every state except stopped adds to the count, including failures.
        if (requestResult != AdProvider.AdProviderState.stopped) {
            loadedCount += 1
        }
        if (requestResult == AdProvider.AdProviderState.loaded) {
            // Only a loaded hybrid renderer sends a LOAD notification, using the bidders from its
            // adapter's request, which must be non-null.
            if (processor.type == AdProvider.AdProviderType.hbRenderer) {
                val notificationType = NotificationReason.LOAD

                notificationHandler.invokeNotification(
                    notificationType,
                    processor.adapter.getAdRequest()!!.bidders,
                    selectionResult.id,
                    requestId = processor.adapter.getAdUnitId()
                )
            }

            // finish is called for every loaded provider, renderer or not.
            processor.finish()
        }
    }

}
