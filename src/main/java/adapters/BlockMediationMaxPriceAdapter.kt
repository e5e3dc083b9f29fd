/*
 * Max-price block selector that adds only one thing: it reports the block mediation max-price
 * selection type. Every constructor argument goes unchanged to the parent.
 */
package adapters

import app.ads.queue.AdQueue
import app.rtb.RtbNotifier
import core.AsyncRunner
import ad.selection.MaxPriceBlockSelector
import selector.AdSelectorType

class BlockMediationMaxPriceAdapter(
    priority: Int,
    scheduleBlock: List<Any?>,
    rtbNotifier: RtbNotifier,
    asyncRunner: AsyncRunner,
    adQueue: AdQueue,
    hbQueue: AdQueue?
) :
    MaxPriceBlockSelector(priority, scheduleBlock, rtbNotifier, asyncRunner, adQueue, hbQueue) {
    override val selectionResult: AdSelectorType = AdSelectorType.BLOCK_MEDIATION_MAX_PRICE_01
}
