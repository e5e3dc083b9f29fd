/*
 * Starts two parked daemon threads with recognisable names. It then checks that the collector from
 * BlockTrackerProvider counts them by category, and that the category counts add up to the total.
 * Both threads wait on one latch, which the finally block releases even when an assertion fails.
 */
package app.ads.tracking

import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ThreadStatisticsTest {

    private val release = CountDownLatch(1)

    /**
     * A named method, so it appears in the second thread's stack frames, which is where its
     * category has to come from.
     */
    private fun appsflyerLoop() = release.await()

    /**
     * Daemon threads cannot keep the JVM alive if the latch is never released.
     */
    private fun park(name: String, body: () -> Unit) =
        Thread(body, name).apply { isDaemon = true; start() }

    @Test
    fun threadsAreCountedByOwner() {
        val started = CountDownLatch(2)
        park("Lottie-7") { started.countDown(); release.await() }
        park("pool-3-thread-1") { started.countDown(); appsflyerLoop() }
        started.await()
        // countDown runs before the threads reach await, so a short pause lets both settle into
        // their waiting frames.
        Thread.sleep(50)
        try {
            // With Dispatchers.Unconfined, collect starts on the runBlocking thread.
            val collector = BlockTrackerProvider { Dispatchers.Unconfined }.get()
            val statistics = runBlocking { collector.collect() }

            assertEquals(statistics.totalCount, statistics.categories.values.sum())
            assertEquals(1, statistics.categories["lottie"])
            // A pool thread's name says nothing, so the SDK found in its frames names it.
            assertEquals(1, statistics.categories["pool-appsflyer"])
        } finally {
            release.countDown()
        }
    }
}
