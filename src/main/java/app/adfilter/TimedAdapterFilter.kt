/*
 * Decorates an AdFilter so that each isBlocked call is timed while a shared flag is unset and less
 * than 30 seconds have passed since the companion loaded. Each timing is folded into a count and
 * running mean keyed by filter type name. The first call after that window flips the flag and
 * sends every count and rounded average to AppStateReporter once. Later calls pass straight
 * through. Stats, start time and flag live in the companion, so all instances share them.
 */
package app.adfilter

import android.os.SystemClock
import request.AdRequest
import app.service.factory.AppStateReporter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit.MILLISECONDS
import kotlin.time.TimeSource
import kotlin.time.toDuration

/**
 * Wraps another filter and, for a short window after start-up, times each isBlocked call and keeps a
 * per-filter call count and average duration.
 */
class TimedAdapterFilter(
    private val delegate: AdFilter,
    private val reporter: AppStateReporter,
) : AdFilter {

    companion object {
        private val reportInterval = 30.seconds
        private val startTime = (SystemClock.elapsedRealtime().toDuration(MILLISECONDS))
        /**
         * The AtomicLong holds the raw bits of a Double average, since there is no atomic Double
         * here.
         */
        private val filterStats = ConcurrentHashMap<String, Pair<AtomicInteger, AtomicLong>>()
        private val reported = AtomicBoolean(false)
    }

    override fun getFilterType(): AdapterFilters = delegate.getFilterType()

    override fun getReason(): String? = delegate.getReason()

    override fun isBlocked(adapterFilterContext: AdRequest): Boolean {
        return if ((!reported.get()) && ((SystemClock.elapsedRealtime()
                .toDuration(MILLISECONDS) - startTime) <= reportInterval)
        ) {
            val mark = TimeSource.Monotonic.markNow()
            val result = delegate.isBlocked(adapterFilterContext)
            val elapsed = mark.elapsedNow()

            val label = delegate.getFilterType().name
            var (count, time) = filterStats.getOrPut(label) { Pair(AtomicInteger(0), AtomicLong(0)) }
            // Running average of the filter duration in milliseconds
            synchronized(time) {
                val countValue = count.incrementAndGet()
                val previousValue = Double.fromBits(time.get())
                // This is an incremental mean. With an average of 2.0 ms after one call, a 4.0 ms
                // call makes the count 2 and the average 2.0 + (4.0 − 2.0) / 2 = 3.0.
                val newValue = previousValue + ((elapsed.toDouble(MILLISECONDS) - previousValue) / countValue)
                time.set(newValue.toRawBits())
            }
            result
        } else {
            // compareAndSet lets only one caller, across all instances, send the report.
            if (reported.compareAndSet(false, true)) {
                filterStats.forEach { (filter, stat) ->
                    val (count, average) = stat
                    reporter.recordDuration(count.get().toLong(), "Filter[$filter]Count")
                    reporter.recordDuration(Double.fromBits(average.get()).roundToLong(), "Filter[$filter]Avg")
                }
            }
            delegate.isBlocked(adapterFilterContext)
        }
    }
}
