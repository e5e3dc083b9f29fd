/*
 * Loads header-bidding and other providers in turn, keeping at most one loaded provider whose
 * adapter is not yet ready as pending, and tracking the highest price floor seen in bidPrice.
 * loadProcessor prepares and executes a provider, then hands the state to handleResult, which
 * counts loads, may finish the provider, and chooses its branch by enum ordinals. Whenever
 * runProcessors ends with no result, or with a provider still pending, a LOAD notification is
 * sent. The pending provider is then cleared.
 */
package ad.selection

import android.app.Activity
import ad.factory.adapter.RtbBidderProvider
import ads.tailmediation.AdProvider
import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.rtb.NotificationReason
import app.rtb.RtbNotifier
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import ads5.AdNetwork
import core.AsyncRunner

abstract class HbLoaderSelector(
    hbLoaderAdStorage: AdQueue,
    selectionStore: AsyncRunner,
    timeoutInterval: Int,
    private val notificationHandler: RtbNotifier
) : HybridMediationAdSelector(
    timeoutInterval,
    notificationHandler,
    selectionStore,
    RtbBidderResolver(),
    hbLoaderAdStorage,
    null)  {

    /**
     * Number of provider executions that did not end stopped; it is passed into each later execute
     * call.
     */
    private var loadCount = 0
    /**
     * Loaded provider still waiting for its adapter to become ready; it supplies the bidders and
     * ad unit for the notification.
     */
    private var pendingProcessor: AdProvider? = null

    final override fun runProcessors(
            processors: List<AdProvider>,
            adAdapters: List<AdAdapter>,
            activity: Activity,
            adRequest: AdRequest,
            state: AdEventState,
            stopConditions: List<AdNetwork>
    ): List<AdNetwork>? {

        val processed = super.runProcessors(processors, adAdapters, activity, adRequest, state, stopConditions)

        // Runs before pendingProcessor is cleared, because sendLoadNotification reads and finishes
        // the pending provider.
        if (processed.isNullOrEmpty() || pendingProcessor != null) {
            sendLoadNotification()
        }

        // Clear pending processor if it exist
        pendingProcessor = null

        return processed
    }

    final override fun loadProcessor(processor: AdProvider, adAdapters: List<AdAdapter>, adRequest: AdRequest, state: AdEventState, activity: Activity, tailMediation: AdProvider) {
        // If there is pending processor and the provider is not tail mediation, skip this provider
        if (pendingProcessor != null && processor.type != AdProviderType.tailMediation) {
            // While a provider is pending, only the tail mediation provider still runs.
            return
        }
        // Only an hbLoader whose adapter is an RtbBidderProvider gets bid data and token
        // preloading; every other provider resets bidPrice to its own floor.
        if (processor.type == AdProviderType.hbLoader &&
                processor.adapter is RtbBidderProvider) {
            processor.setBidData(collectBidData(adAdapters))
            preloadHBTokensWithTimeout(activity, processor, adAdapters)
        } else {
            bidPrice = processor.adapter.getPriceFloor()
        }

        val processorState = processor.execute(adRequest, state, activity, loadCount, filterRtbTokens(state, processor), pendingProcessor, null, null)

        handleResult(processor, processorState!!, tailMediation)
    }

    final override fun handleResult(processor: AdProvider, processorState: AdProviderState, tailMediation: AdProvider) {

        // A stopped result does not count as a load.
        if (processorState != AdProviderState.stopped) {
            loadCount++
        }

        // Branches are chosen by the ordinal of the processor type
        when (processor.type.ordinal) {

            // The branches depend on the declaration order of the type and state enums, so
            // reordering their constants changes which branch runs.
            0, 2 -> {

                if (processorState == AdProviderState.loaded) {
                    // Update price if higher than previous providers
                    if ((processor.adapter.getPriceFloor() ?: 0.0).toDouble() > (bidPrice ?: 0.0).toDouble()) {
                        // A null floor or a null bidPrice counts as 0.0. For example, a floor of
                        // 1.5 against a null bidPrice gives 1.5 > 0.0, so bidPrice becomes 1.5.
                        bidPrice = processor.adapter.getPriceFloor()
                    }

                    // If adapter is ready, finish provider
                    if (processor.adapter.isReady()) {
                        processor.finish()
                        return
                    }

                    // Set processor as pending if adapter is not yet ready to be shown
                    pendingProcessor = processor

                    // If this is the last provider and it is not tail mediation, send notifications
                    if (tailMediation?.type != AdProviderType.tailMediation && tailMediation == processor) {
                        // The provider is both the last one and pending, so the notification is
                        // sent now instead of waiting for tail mediation.
                        sendLoadNotification()
                        pendingProcessor = null
                    }
                }
            }

            3 -> {

                // Branches are chosen by the ordinal of the processor state
                when (processorState.ordinal) {

                    1 -> {
                        // Update price if higher than previous providers
                        if ((processor.adapter.getPriceFloor() ?: 0.0).toDouble() > (bidPrice ?: 0.0).toDouble()) {
                            bidPrice = processor.adapter.getPriceFloor()
                        }
                        processor.finish()

                        // Cancel a pending processor
                        pendingProcessor?.cancel()
                        // The new result replaces any pending provider, which is cancelled rather
                        // than notified.
                        pendingProcessor = null
                    }

                    0, 2, 3 -> {
                        // A notification is sent for the pending provider, if any, before it is
                        // dropped.
                        sendLoadNotification()
                        pendingProcessor = null
                    }

                    else -> {}

                }
            }

            else -> {}
        }

    }

    /**
     * With no pending provider, the bidders and ad unit id are null, and the notification still
     * goes out under the selector's name.
     */
    fun sendLoadNotification() {
        val biddersData = pendingProcessor?.adapter?.getAdRequest()?.bidders
        val selectionType = selectionResult.name

        val adUnitID = pendingProcessor?.adapter?.getAdUnitId()
        notificationHandler.invokeNotification(NotificationReason.LOAD, biddersData, selectionType, requestId = adUnitID)
        pendingProcessor?.finish()
    }
}
