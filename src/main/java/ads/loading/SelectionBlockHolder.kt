package ads.loading

import app.ads.request.AdEventState
import request.AdRequest
import cache.TokenCache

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

    companion object
}
