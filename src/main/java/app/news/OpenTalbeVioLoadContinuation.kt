package app.news

import kotlinx.coroutines.CoroutineScope

/** The manual news reload launched once the news closes: loads the news button again. */
internal class OpenTalbeVioLoadContinuation(private val binding: PromoNewsBindingImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        binding.loadTalbeVioIfEnabledAndNotifyEngine()
    }
}
