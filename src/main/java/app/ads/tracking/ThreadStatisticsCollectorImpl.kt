/*
 * Takes one snapshot of all live threads and their stacks on the given dispatcher, labels each
 * thread with StackTraceMatcher, and counts threads per label, so the category counts sum to the
 * total.
 */
package app.ads.tracking

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ThreadStatisticsCollectorImpl(private val threadIdentifier: StackTraceMatcher, private val defaultDispatcher: CoroutineDispatcher) : ThreadStatisticsCollector {
    override suspend fun collect(): ThreadStatistics = withContext(defaultDispatcher) {
        val stackTraces = Thread.getAllStackTraces()
        // Stops here if cancelled after the costly snapshot.
        coroutineContext.ensureActive()
        val categories = mutableMapOf<String, Int>()
        stackTraces.forEach { (thread, stackTraceElements) ->
            val threadType = threadIdentifier.identify(thread, stackTraceElements)
            categories[threadType] = (categories[threadType] ?: 0) + 1
        }
        ThreadStatistics(stackTraces.size, categories)
    }
}
