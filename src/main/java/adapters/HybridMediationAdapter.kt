/*
 * Hybrid mediation selector that reports the hybrid mediation selection type and adds no logic of
 * its own.
 */
package adapters

import app.ads.queue.AdQueue
import app.rtb.RtbNotifier
import core.AsyncRunner
import ad.selection.HybridMediationAdSelector
import ad.selection.RtbBidderResolver
import selector.AdSelectorType

class HybridMediationAdapter(
    priority: Int,
    rtbNotifier: RtbNotifier,
    asyncRunner: AsyncRunner,
    rtbBidSelector: RtbBidderResolver,
    adQueue: AdQueue,
    hbQueue: AdQueue?
) :
    HybridMediationAdSelector(priority, rtbNotifier, asyncRunner, rtbBidSelector, adQueue, hbQueue) {
    override val selectionResult: AdSelectorType = AdSelectorType.HYBRID_MEDIATION_01
}
