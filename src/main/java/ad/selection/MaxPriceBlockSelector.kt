/*
 * Runs block-based mediation. Each attempt runs every configured block, then drains the blocks one
 * by one until one yields a pending result, finishes that winner and re-checks the stop
 * conditions. Attempts repeat with a growing attempt number until a stop condition is met. At that
 * point the last met policy decides the fill status, RTB bids still held in both storages go out
 * in a MISS notification, matching entries are expired and finished events are logged.
 * reportBlockResult is the per-block hook that records a clearing value into bidPrice and logs the
 * block's outcome. Without blocks the selector logs a start failure and returns NO_ADAPTERS.
 */
package ad.selection

import android.app.Activity

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import app.ads.AdType as AdUnitType
import app.ads4.BannerSizeTracker
import ad.factory.adapter.RtbBidderProvider
import events.AdSelectionBlockStartedEvent
import events.AdSelectionFinishedEvent
import ads.event.AdSelectorFinishedEvent
import events.AdSelectorStartFailedEvent
import events.AdSelectorStartedEvent
import core.AsyncRunner
import core.FillStatus
import ads.loading.MediationBlock
import ads.loading.MediationBlockResult
import ads.loading.SelectionBlockHolder
import ads.tailmediation.AdProvider
import app.ads.queue.AdQueue
import app.ads.queue.AdUnitResult
import app.ads.request.AdEventState
import requests.AdRequest
import app.rtb.BidData
import rtb.RtbNotificationType
import app.rtb.RtbNotifier
import selector.AdSelectorType
import ads.presenter.AppServiceBundle
import ads5.AdNetwork as AdStopPolicy
import stop.InterruptedStopPolicy

import kotlin.time.TimeSource
import ads.event.NavidadEvent
import org.json.JSONObject

abstract class MaxPriceBlockSelector(
    private val primaryStorage: AdQueue?,
    private val secondaryStorage: AdQueue? = null,
    private val notificationHandler: RtbNotifier,
    private val blocks: List<MediationBlock>?,
    asyncRunner: AsyncRunner,
    priority: Int
) : BaseAdSelector(asyncRunner, priority) {
    /**
     * Clearing value of the most recent filled block. It is reset to null at the start of each
     * selection and sent with the MISS notification; an unfilled block leaves it unchanged.
     */
    var bidPrice: Double? = null
    /**
     * Index of the current attempt. It is reset to 0 per selection and incremented after each
     * attempt that met no stop condition.
     */
    var attempt: Int = 0
    private val format = AdSelectorType.BLOCK_MEDIATION_MAX_PRICE_01

    /** The selection's storage, under the name this selector gives it. */
    private var storage: AdQueue?
        get() = hbStorage
        set(value) {
            hbStorage = value
        }

    /**
     * The form in which BlockMediationMaxPriceAdapter passes its arguments: the selector's
     * timeout, its blocks, the notifier, the runner and the two storages.
     */
    constructor(
        priority: Int,
        blocks: List<Any?>,
        notificationHandler: RtbNotifier,
        asyncRunner: AsyncRunner,
        primaryStorage: AdQueue?,
        secondaryStorage: AdQueue?
    ) : this(primaryStorage, secondaryStorage, notificationHandler, blocks.filterIsInstance<MediationBlock>(), asyncRunner, priority)

    /**
     * A block's end in an attempt (as ThreadAndBlockCallback's block form reports it): a filled
     * block's clearing value becomes the bid price, and the block-finished event goes out.
     */
    fun reportBlockResult(block: MediationBlock, request: AdRequest, eventState: AdEventState, filled: Boolean) {
        if (filled) {
            bidPrice = block.pendingResult?.clearingValue
        }
        // bidPrice is updated before this check, so without app services the price still changes
        // but no event is logged.
        val services = appServices ?: return
        val extras = JSONObject()
        // A failing put is swallowed, and the event then goes out with empty extras.
        runCatching { extras.put("blockId", block.name) }
        services.analyticsService.track(
            NavidadEvent(
                "ad-selection-block-finished",
                "navidad-debug",
                eventState.adUnit.id,
                block.name,
                eventState.timestamp,
                block.priority.toLong(),
                if (filled) "finished-fill" else "finished-fail",
                extras.toString(),
                block.lastUpdateTime.inWholeMilliseconds,
                true
            )
        )
    }

    override fun startSelection(
        activity: Activity,
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<AdStopPolicy>,
        list: List<AdProvider>?,
        adStorageController: AdQueue,
        appServices: AppServiceBundle,
        eventState: AdEventState
    ): FillStatus {
        // Stored first so that reportBlockResult, invoked for each block during the attempts, can
        // reach the analytics service.
        this.appServices = appServices
        val analytics = appServices.analyticsService
        val blocks = blocks
        val timestamp = eventState.timestamp
        val adUnit = eventState.adUnit
        // A null or empty block list skips straight to the start-failed event and NO_ADAPTERS.
        if (!blocks.isNullOrEmpty()) {
            // Only banner units yield the block list here; for other types the when gives null and
            // no banner heights are updated.
            when (adUnit.type) {
                AdUnitType.BANNER -> blocks
                else -> null
            }
                ?.forEach { block ->
                    BannerSizeTracker.updateBannerHeight(activity, block.adAdapters.toMutableList())
                }

            analytics.logEvent(
                AdSelectorStartedEvent(
                    "ad-selector-started",
                    "navidad-debug",
                    adUnit.id,
                    selectionResult.id,
                    timestamp,
                    null,
                    null,
                    requestSerializer.serialize(selectionResult.id),
                    null,
                    true
                )
            )

            val startedAt = TimeSource.Monotonic.markNow()
            // The storage is replaced by the caller's queue for each selection, and the requests
            // built below also carry that queue.
            storage = adStorageController
            bidPrice = null
            attempt = 0

            // The loop has no other exit: it ends only when runStopConditions returns a non-null
            // list, either before or after an attempt's blocks run.
            while (true) {
                val request = AdRequest(attempt, eventState, selectionResult.id, adStorageController, false, adUnit.type)
                // Checked before any block runs, so an already met condition ends the selection
                // without loading anything.
                var metStopConditions = runStopConditions(request, stopConditions)
                if(metStopConditions == null) {
                    val holder = SelectionBlockHolder(request, eventState)
                    blocks.forEach { block ->
                        this.appServices?.let {
                            it.analyticsService.logEvent(
                                AdSelectionBlockStartedEvent(
                                    "ad-selection-block-started",
                                    "navidad-debug",
                                    adUnit.id,
                                    block.name,
                                    timestamp,
                                    block.priority.toLong(),
                                    null,
                                    requestSerializer.serialize(selectionResult.id),
                                    null,
                                    true
                                )
                            )
                        }

                        // Each block receives the pending result of whatever block sits at the
                        // holder queue's head at that moment, or null when there is none.
                        block.runSelection(activity, request, eventState, holder.blockQueue.value.peek()?.pendingResult)
                        holder.blockQueue.value.add(block)
                    }

                    val callback = { block: MediationBlock, filled: Boolean ->
                        reportBlockResult(block, request, eventState, filled)
                    }

                    // get best result
                    var selectedBlockResult: MediationBlockResult? = null
                    // Blocks are drained in poll order. Example: A is unloaded and has no result
                    // after its rerun, B is loaded with a result, C is anything. A is reported
                    // unfilled, B is reported filled and selected, and C is skipped and reported
                    // unfilled.
                    while (holder.blockQueue.value.isNotEmpty()) {
                        val block = holder.blockQueue.value.poll() ?: break

                        if (selectedBlockResult != null) {
                            // a result is already selected, the remaining blocks are skipped
                            callback(block, false)
                            continue
                        }

                        if (!block.isLoaded) {
                            // An unloaded block gets a second run with no prior result, and only
                            // its pendingResult afterwards decides the fill.
                            block.runSelection(activity, holder.request, eventState, null)
                            val result = block.pendingResult
                            if(result != null) {
                                callback(block, true)
                                selectedBlockResult = result
                                continue
                            } else {
                                // Block has no result, we skip it
                                callback(block, false)
                                continue
                            }
                        }

                        // If we get here, the block is already loaded
                        callback(block, block.pendingResult != null)
                        // A loaded block without a result leaves selectedBlockResult null, so the
                        // next block is still tried.
                        selectedBlockResult = block.pendingResult
                    }

                    // Only hbRenderer winners get a LOAD notification, but every winner is
                    // finished.
                    selectedBlockResult?.adapter?.let { processor ->
                        if(processor.type == AdProvider.AdProviderType.hbRenderer) {
                            notificationHandler.invokeNotification(
                                RtbNotificationType.LOAD,
                                processor.getAdAdapter().adRequest?.bidders,
                                selectionResult.id,
                                requestId = processor.getAdAdapter().adUnitId
                            )
                        }
                        processor.finishSelection()
                    }

                    // Stop conditions are re-evaluated against the winner's request, or the
                    // plain request when nothing won.
                    metStopConditions =
                        runStopConditions(selectedBlockResult?.selectionContext ?: request, stopConditions)
                }

                if (metStopConditions != null) {
                    // Only the last met policy decides the status, and an empty list counts as no
                    // fill. isStopped is checked before the interrupted type, so an interrupted
                    // policy that is also stopped reports a fill.
                    val stopPolicy = metStopConditions.lastOrNull()
                    val state = when {
                        stopPolicy == null -> FillStatus.FINISHED_NO_FILL
                        stopPolicy.isStopped -> FillStatus.FINISHED_FILL
                        stopPolicy is InterruptedStopPolicy -> FillStatus.FINISHED_INTERRUPTED
                        else -> FillStatus.FINISHED_NO_FILL
                    }

                    // Bids are collected from secondary storage first, then primary; null is sent
                    // when neither storage holds RTB bid data.
                    val extraBidders = ArrayList<BidData>()
                    secondaryStorage?.getAvailableResults(null)?.let { collectBids(extraBidders, it) }
                    primaryStorage?.getAvailableResults(null)?.let { collectBids(extraBidders, it) }

                    notificationHandler.invokeNotification(
                        RtbNotificationType.MISS,
                        extraBidders.ifEmpty { null },
                        selectionResult.id,
                        bidPrice,
                        null
                    )

                    // A zero timestamp skips expiring entries in both storages.
                    if (timestamp != 0L) {
                        primaryStorage?.expireMatching(timestamp, null)
                        secondaryStorage?.expireMatching(timestamp, null)
                    }

                    // Measured from just before the first attempt, and shared by both finished
                    // events.
                    val executionTimeInMs = startedAt.elapsedNow().inWholeMilliseconds
                    analytics.logEvent(
                        AdSelectorFinishedEvent(
                            "ad-selector-finished",
                            "navidad-debug",
                            adUnit.id,
                            selectionResult.id,
                            timestamp,
                            null,
                            state.value,
                            requestSerializer.serialize(selectionResult.id),
                            executionTimeInMs,
                            true
                        )
                    )

                    // Only a fill reads the stored result's ad unit id; other statuses report an
                    // empty id.
                    val adUnitId =
                        if (state == FillStatus.FINISHED_FILL) adStorageController.getResult(null).adapter.adUnitId else ""
                    analytics.logEvent(
                        AdSelectionFinishedEvent(
                            "ad-selection-finished",
                            "navidad",
                            adUnit.id,
                            adUnitId,
                            timestamp,
                            null,
                            state.value,
                            requestSerializer.serialize(selectionResult.id),
                            executionTimeInMs,
                            true
                        )
                    )
                    return state
                }
                attempt++
            }
        }
        analytics.logEvent(
            AdSelectorStartFailedEvent(
                "ad-selector-start-failed",
                "navidad-debug",
                adUnit.id,
                selectionResult.id,
                timestamp,
                null,
                "no-adapters",
                requestSerializer.serialize(selectionResult.id),
                null,
                true
            )
        )
        return FillStatus.NO_ADAPTERS
    }

    /**
     * Always reports the fixed selector type held in format, whatever the constructor received.
     */
    override val selectionResult: AdSelectorType
        get() = format

    companion object {
        @JvmStatic
        fun collectBids(bids: ArrayList<BidData>, results: List<AdUnitResult>) {
            // Keeps only results whose adapter is an RtbBidderProvider with non-null bid data, and
            // appends them to bids in result order.
            val mapNotNull = results.mapNotNull { it.adapter as? RtbBidderProvider }.mapNotNull {
                it.getBidData()
            }
            mapNotNull.forEach {
                bids.add(it)
            }
        }
    }
}
