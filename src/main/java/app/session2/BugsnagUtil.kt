/*
 * Starts statsCollector.collect() as an async job in the given scope, wraps its await in a second
 * async job, and suspends until that second job finishes.
 */
package app.session2

import app.ads.tracking.ThreadStatisticsCollector
import com.bugsnag.android.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Collects thread statistics while the given error report is processed.
 */
internal suspend fun addThreadStatistics(
    report: Event,
    statsCollector: ThreadStatisticsCollector,
    coroutineScope: CoroutineScope
) {
    val dataCollectionDeferred = coroutineScope.async {
        statsCollector.collect()
    }
    val threadData = coroutineScope.async {
        dataCollectionDeferred.await()
    }
    threadData.await()
}
