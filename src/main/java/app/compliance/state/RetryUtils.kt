/*
 * Runs a suspending action again and again with doubling delays until it succeeds, the attempt
 * budget runs out or a non-retryable client error arrives, and reports failures as
 * RetryFailedException.
 */
package app.compliance.state

import app.compliance3.AppLogger
import app.error.CodedException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object RetryUtils {
    suspend fun <T> retryWithBackoff(
        initialDelayMillis: Long = 1000L,
        maxDelayMillis: Long = 2L * 60L * 1000L,
        maxAttemptsCount: Int = Int.MAX_VALUE,
        action: suspend () -> T
    ): T = coroutineScope {
        // Precondition: the initial delay must be positive and no larger than the maximum;
        // otherwise the call fails before any attempt.
        if(initialDelayMillis <= 0L || initialDelayMillis > maxDelayMillis) { throw IllegalStateException() }

        var currentDelayMillis = initialDelayMillis
        var attemptsCount = 0

        while (attemptsCount < maxAttemptsCount) {
            if (!isActive) { throw CancellationException() }
            try {
                return@coroutineScope action()
            } catch (e: CodedException) {
                // Code 429 and codes outside 400..499, such as 500, are retried. Any other 4xx
                // code, such as 404, stops at once and keeps the exception as the cause.
                if(e.code != 429 && e.code in 400..499){
                    throw RetryFailedException("Backend returned status code ${e.code}", e)
                }
            } catch (e: Exception) {
                if (AppLogger.enabled) {
                    AppLogger.fileLogger.log("Exception")
                }
            }
            delay(currentDelayMillis)
            // The delay doubles up to the cap. With the defaults it runs 1000, 2000, 4000 up to
            // 64000 ms, then stays at 120000 ms. A delay also runs after the final failed attempt.
            currentDelayMillis = minOf(maxOf(1L, currentDelayMillis * 2), maxDelayMillis)

            attemptsCount++
        }

        // Reached once every attempt has failed; with maxAttemptsCount of zero or less, no attempt
        // runs at all.
        throw RetryFailedException("All retries has failed after $maxAttemptsCount attempts")

    }
}
