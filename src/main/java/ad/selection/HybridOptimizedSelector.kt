/*
 * Drives a hybrid mediation run in which the first loaded non-Adx hbRenderer processor is held
 * back instead of being finished, so that later common or Adx hbRenderer candidates can be weighed
 * against it. runProcessors resets the per-run state and delegates to the parent. loadProcessor
 * either ends early in favour of the held processor or loads the candidate and hands its state to
 * handleResult. The held processor is finished only through sendLoadNotification, which also
 * clears it.
 */
package ad.selection

import android.app.Activity

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

import ad.factory.adapter.RtbBidderProvider
import core.AsyncRunner
import ads.loading.MediationBlockResult
import ads.tailmediation.AdProvider
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import requests.AdRequest
import rtb.RtbNotificationType
import app.rtb.RtbNotifier
import selector.AdSelectorType
import ads5.AdNetwork as AdStopPolicy

abstract class HybridOptimizedSelector(
    hbLoaderAdStorage: AdQueue,
    asyncRunner: AsyncRunner,
    priority: Int,
    notificationHandler: RtbNotifier
) :
    HybridMediationAdSelector(hbLoaderAdStorage, asyncRunner, priority, RtbSelectorUtil(), notificationHandler) {
    private val notifier = notificationHandler

    init {
        AdSelectorType.OPTIMIZED_HYBRID_MEDIATION_01
    }

    /**
     * The first loaded hbRenderer processor that is not Adx; it stays unfinished until
     * sendLoadNotification finishes it.
     */
    private var currentProcessor: AdProvider? = null
    /**
     * Number of load results other than stopped in the current run; it is passed to
     * processor.load.
     */
    private var processedCount = 0

    override fun runProcessors(processors: List<AdProvider>, adAdapters: List<AdAdapter>, activity: Activity, request: AdRequest, eventState: AdEventState, stopConditions: List<AdStopPolicy>): List<AdStopPolicy>? {
        bidPrice = 0.0
        processedCount = 0
        val result = super.runProcessors(processors, adAdapters, activity, request, eventState, stopConditions)
        // A notification goes out when the parent found nothing or a processor is still held, and
        // only if the storage reports zero ready ads; a null storage skips it.
        if(result.isNullOrEmpty() || currentProcessor!= null) {
            if (storage?.countReady() == 0) {
                sendLoadNotification()
            }
        }
        // Cleared whether or not a notification was sent, so a held processor never carries into
        // the next run.
        currentProcessor = null
        return result
    }

    override fun loadProcessor(
        processor: AdProvider,
        adAdapters: List<AdAdapter>,
        request: AdRequest,
        eventState: AdEventState,
        activity: Activity,
        lastProcessor: AdProvider
    ) {
        // skip this processor when the current one is worth at least as much
        if (processor.type == AdProvider.AdProviderType.common || (processor.type == AdProvider.AdProviderType.hbRenderer &&
            processor.getAdAdapter().networkName == "Adx")) {
            currentProcessor?.getAdAdapter()?.let { current ->
                val currentValue = (current.priceFloor ?: 0.0) * (current.bidPrice ?: 1.0)
                val candidateValue = (processor.getAdAdapter().priceFloor ?: 0.0) * (processor.getAdAdapter().bidPrice ?: 1.0)
                if (currentValue.compareTo(candidateValue) >= 0) {
                    sendLoadNotification()
                    return
                }
            }
        }
        if(processor.type ==  AdProvider.AdProviderType.hbLoader && processor.getAdAdapter() is RtbBidderProvider) {
            processor.setRtbAdapters(BaseAdSelector.getRtbAdapters(adAdapters))
            loadRtbBidders(activity, processor, adAdapters)
        } else {
            // Non-RTB processors report their floor as the bid price.
            bidPrice  = processor.getAdAdapter().priceFloor
        }
        val result =
            processor.load(request, eventState, activity, processedCount, sendBidRequest(eventState, processor), null, null, null)

        handleResult(processor, result!!, lastProcessor)
    }

    override fun handleResult(processor: AdProvider, result: AdProvider.AdProviderState, lastProcessor: AdProvider) {
        // Every result except stopped is counted, failures included.
        if (result != AdProvider.AdProviderState.stopped) {
          processedCount += 1
        }
        if (result == AdProvider.AdProviderState.loaded) {
            // Adx renderers and hbLoaders finish as soon as they load. Other renderers are only
            // held, and only the first one, so a later loaded renderer is neither held nor
            // finished here. Loaded common processors are left untouched.
            when(processor.type) {
                AdProvider.AdProviderType.hbRenderer -> {
                    if(processor.getAdAdapter().networkName == "Adx") {
                        processor.finishSelection()
                    } else if (currentProcessor == null) {
                        currentProcessor = processor
                    }
                }
                AdProvider.AdProviderType.hbLoader -> {
                    processor.finishSelection()
                }
                else -> {}
            }
        }
    }

    private fun sendLoadNotification() {
        // When nothing is held, the bidders and requestId passed here are null.
        notifier.invokeNotification(
            RtbNotificationType.LOAD,
            currentProcessor?.getAdAdapter()?.adRequest?.bidders,
            selectionResult.id,
            requestId = currentProcessor?.getAdAdapter()?.adUnitId)
        currentProcessor?.finishSelection()
        currentProcessor = null
    }
}
