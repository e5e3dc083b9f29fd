/*
 * Counts how many times retryWithBackoff calls a block that always throws a coded exception, and
 * checks which error code it gives up with.
 */
package app.compliance.state

import app.error.CodedException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class RetryUtilsTest {
    private fun retryFailure(code: Int): Pair<RetryFailedException, Int> = runBlocking {
        var attempts = 0
        try {
            // Delays of 1 ms, then at most 2 ms, keep the retried case to three quick attempts.
            RetryUtils.retryWithBackoff<Unit>(initialDelayMillis = 1, maxDelayMillis = 2, maxAttemptsCount = 3) {
                attempts++
                throw CodedException(code, "status $code")
            }
            fail("retryWithBackoff returned")
            // Kotlin sees fail as returning Unit. error makes the try block Nothing, so the whole
            // expression has the pair's type.
            error("unreachable")
        } catch (e: RetryFailedException) {
            e to attempts
        }
    }

    @Test
    fun clientErrorsStopRetryingButTooManyRequestsIsRetried() {
        val (notFound, notFoundAttempts) = retryFailure(404)
        assertEquals(RetryFailedException.ErrorCode.ERROR_STATUS_CODE, notFound.errorCode)
        assertEquals(1, notFoundAttempts)

        val (tooMany, tooManyAttempts) = retryFailure(429)
        assertEquals(RetryFailedException.ErrorCode.MAX_RETRIES, tooMany.errorCode)
        assertEquals(3, tooManyAttempts)
    }
}
