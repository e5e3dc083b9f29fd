package ads.loading

import app.ads.request.AdEventState
import app.ads.request.AdRequest
import cache.TokenCache
import java.util.PriorityQueue

class SelectionBlockHolder(
    val selectionContext: AdRequest,
    eventState: AdEventState
) {
    /**
     * selectionContext.state is read on first access, not at construction.
     */
    val lazyUtil = lazy {
        selectionContext.state
    }

    val tokenCache = TokenCache<String>(2)

    /** The attempt's request, under the name the block selector reads it by. */
    val request: AdRequest get() = selectionContext

    /**
     * The attempt's blocks, the one holding the highest clearing value at the head (blocks without
     * a result after those with one, equal ones by their priority): each block runs against the
     * head's result, and the block selector takes them from the head.
     */
    val blockQueue: Lazy<PriorityQueue<MediationBlock>> = lazy {
        PriorityQueue<MediationBlock>(
            compareByDescending<MediationBlock> { it.pendingResult?.clearingValue ?: Double.NEGATIVE_INFINITY }
                .thenBy { it.priority }
        )
    }

    companion object
}
