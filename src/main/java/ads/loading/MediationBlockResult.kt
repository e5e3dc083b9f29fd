package ads.loading

import ads.tailmediation.AdProvider
import app.ads.request.AdRequest

/**
 * A non-null clearingValue is scaled by the next block's clearingFloor for hbLoader processors.
 */
data class MediationBlockResult(
    val mostValuableProcessor: AdProvider?,
    val clearingValue: Double?,
    val selectionContext: AdRequest
) {
    /** The winning processor, under the names the blocks and the block selector read it by. */
    val processor: AdProvider? get() = mostValuableProcessor

    val adapter: AdProvider? get() = mostValuableProcessor
}
