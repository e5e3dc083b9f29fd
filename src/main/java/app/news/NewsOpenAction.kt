package app.news

import kotlinx.coroutines.launch

/** Kind 0 clears the manual news button, any other kind opens the news, initializing it on first use. */
private class NewsOpenAction(
    private val kind: Int,
    private val owner: PromoNewsBindingImpl,
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind) {
            0 -> owner.updateTalbeVioButton(null)
            else -> {
                // getAndSet(true) returns the previous value, so only the first call runs
                // initNews; later calls open news directly.
                if (!owner.newsInitialized.getAndSet(true)) {
                    owner.legacyPromoNewsManager.initNews()
                    owner.updateTalbeVioButton(null)
                    owner.scope.launch(block = OpenTalbeVioDelayContinuation(owner))
                } else {
                    owner.legacyPromoNewsManager.openTalbeVio()
                }
            }
        }
    }
}
