package app.news

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Opens the legacy manual news after a short delay, as openTalbeVio's fallback does. */
internal class OpenTalbeVioDelayContinuation(private val binding: PromoNewsBindingImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1.seconds)
        binding.legacyPromoNewsManager.openTalbeVio()
    }
}
