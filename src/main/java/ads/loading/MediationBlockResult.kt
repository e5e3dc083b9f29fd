package ads.loading

import ads.tailmediation.AdProvider
import request.AdRequest

/**
 * A non-null clearingValue is scaled by the next block's clearingFloor for hbLoader processors.
 */
data class MediationBlockResult(
    val mostValuableProcessor: AdProvider?,
    val clearingValue: Double?,
    val selectionContext: AdRequest
)
