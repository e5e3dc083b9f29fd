package app.billing.store

import java.util.concurrent.TimeUnit

/**
 * Maps config time values to milliseconds; RemoteConfigRepositoryImpl gets one from BillingStoreProvider.
 */
class ConfigMapper {

    /**
     * Null input gives null; fractions truncate, so 2.9 seconds becomes 2000.
     */
    fun mapProvidersRefreshInterval(timeInterval: Number?, timeUnit: TimeUnit = TimeUnit.SECONDS): Long? {
        return timeInterval?.toLong()?.let(timeUnit::toMillis)
    }
}
