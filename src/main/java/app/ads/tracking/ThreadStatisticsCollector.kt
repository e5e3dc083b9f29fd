package app.ads.tracking

/**
 * Suspending, so implementations can move the thread scan off the caller.
 */
interface ThreadStatisticsCollector {
    /**
     * Collects threads statistics.
     * */
    suspend fun collect(): ThreadStatistics
}
