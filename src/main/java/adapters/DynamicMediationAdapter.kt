/*
 * Hb loader selector that reports the dynamic mediation selection type. Its constructor arguments
 * go unchanged to the parent.
 */
package adapters

import app.ads.queue.AdQueue
import app.rtb.RtbNotifier
import core.AsyncRunner
import ad.selection.HbLoaderSelector
import selector.AdSelectorType

class DynamicMediationAdapter(adQueue: AdQueue, asyncRunner: AsyncRunner, int: Int, rtbNotifier: RtbNotifier) :
    HbLoaderSelector(adQueue, asyncRunner, int, rtbNotifier) {
    override val selectionResult: AdSelectorType = AdSelectorType.DYNAMIC_MEDIATION_01
}
