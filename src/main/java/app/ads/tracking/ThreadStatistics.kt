package app.ads.tracking

/**
 * @param totalCount Number of all threads running.
 * @param categories Categories of threads identified by [StackTraceMatcher].
 * */
data class ThreadStatistics(
    val totalCount: Int,
    val categories: Map<String, Int>
)
