package app.billing.store

import java.util.concurrent.TimeUnit

internal object MediationTimeUtils {

    /**
     * Null input gives null; fractions truncate, so 2.9 seconds becomes 2000.
     */
    fun mapProvidersRefreshInterval(timeInterval: Number?, timeUnit: TimeUnit = TimeUnit.SECONDS): Long? {
        return timeInterval?.toLong()?.let(timeUnit::toMillis)
    }
}
