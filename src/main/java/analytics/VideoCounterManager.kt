package analytics

/**
 * Counts rewarded video views; AnalyticsImpl reads the new count on each rewarded impression.
 */
interface VideoCounterManager {
    /**
     * Adds one view and returns the new count.
     */
    fun incrementVideoCount(): Int
}
