package analytics.tracker

import analytics.AnalyticsApi
import app.context4.SignatureMagic
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider

/**
 * Sends the stored events to the backend, oldest first, and removes each batch once it is taken.
 */
class O7AnalyticsApi(
    private val remoteApi: dagger.Lazy<AnalyticsApi>,
    private val commonQueryParams: CommonQueryParamsProvider,
    val eventsDao: dagger.Lazy<O7AnalyticsEventsDao>,
) {

    /**
     * Posts at most batchSize of the oldest events and deletes them; throws when there is nothing
     * to send or the backend refuses the batch, so the caller stops syncing.
     */
    suspend fun trimEvents(batchSize: Int) {
        val events = eventsDao.get().getEvents(batchSize)
        check(events.isNotEmpty()) { "No events to send" }
        val params = commonQueryParams.generateSignatureParams(SignatureMagic.EventMagic)
            .mapValues { it.value.toString() }
        val response = remoteApi.get().postEvents(events, params)
        check(response.isSuccessful) { "Sending events failed: ${response.code()}" }
        eventsDao.get().deleteEvents(events.map { it.seqNum })
    }
}
