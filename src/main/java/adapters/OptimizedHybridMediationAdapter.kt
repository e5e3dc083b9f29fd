/*
 * Optimized hybrid selector that reports the optimized hybrid mediation selection type. Its
 * constructor arguments are passed unchanged to the parent.
 */
package adapters

import app.ads.queue.AdQueue
import app.rtb.RtbNotifier
import core.AsyncRunner
import ad.selection.HybridOptimizedSelector
import selector.AdSelectorType

class OptimizedHybridMediationAdapter(
    adQueue: AdQueue,
    asyncRunner: AsyncRunner,
    int: Int,
    rtbNotifier: RtbNotifier
) : HybridOptimizedSelector(adQueue, asyncRunner, int, rtbNotifier) {
    override val selectionResult: AdSelectorType = AdSelectorType.OPTIMIZED_HYBRID_MEDIATION_01
}
