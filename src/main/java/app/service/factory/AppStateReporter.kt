/*
 * Declares stage reporting: start or stop tracking, time blocking or suspending blocks by stage
 * name, or record durations.
 */
package app.service.factory

interface AppStateReporter {
    fun stop()
    fun start()
    fun isTracking(): Boolean
    suspend fun <T> reportSuspending(stageName: String, block: suspend () -> T): T
    fun <T> measure(stageName: String, block: () -> T): T
    fun recordDuration(durationMs: Long, stageName: String)
}
