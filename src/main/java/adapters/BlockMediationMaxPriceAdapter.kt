package adapters

import app.ads.queue.AdQueue
import app.rtb.RtbNotifier
import core.AsyncRunner
import ad.selection.MaxPriceBlockSelector
import mediation.AdRequest

/**
 * Adds nothing to MaxPriceBlockSelector but the mediation type; arguments pass through in the same
 * order.
 */
class BlockMediationMaxPriceAdapter(
    priority: Int,
    scheduleBlock: List<Any?>,
    rtbNotifier: RtbNotifier,
    asyncRunner: AsyncRunner,
    adQueue: AdQueue,
    hbQueue: AdQueue
) :
    MaxPriceBlockSelector(priority, scheduleBlock, rtbNotifier, asyncRunner, adQueue, hbQueue) {
    override val mediationType: AdRequest = AdRequest.BLOCK_MEDIATION_MAX_PRICE_01
}
