/*
 * Adds bucketed thread counts and per-category counts to ANR crash events, waiting at most two
 * seconds for thread statistics before giving up.
 */
package app.session2

import app.ads.tracking.ThreadStatisticsCollector
import com.bugsnag.android.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun Event.reportThreadCounts(
    threadStatisticsCollector: ThreadStatisticsCollector,
    scope: CoroutineScope,
) {
    if (errors.firstOrNull()?.errorClass != "ANR") return
    val statsAsync = scope.async { threadStatisticsCollector.collect() }
    // On timeout the function returns without adding any metadata.
    val threadStats = withTimeoutOrNull(2000L) { statsAsync.await() } ?: return
    // Thread count is reported as a bucket of 50
    val threadCountUpper = (threadStats.totalCount / 50 * 50)
    val threadCountLower = threadCountUpper + 50
    addMetadata("Thread count", "totalCount", "$threadCountUpper-$threadCountLower")
    threadStats.categories.forEach {
        addMetadata("Thread count", it.key, it.value.toString())
    }
}
