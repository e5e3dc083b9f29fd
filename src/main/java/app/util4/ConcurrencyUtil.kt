/*
 * Runs a suspending job, reading the wall clock before and after, and returns once the job
 * completes.
 */
package app.util4

import names.intern.Named

object ConcurrencyUtil {

    internal suspend fun logExecutionTime(name: Named, message: String, job: suspend () -> Unit) {
        val startTime = System.currentTimeMillis()
        job()
        System.currentTimeMillis()
    }
}
