/*
 * Retrofit service that posts a batch of analytics events in one request body, adding
 * caller-supplied query parameters.
 */
package analytics

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

interface AnalyticsApi {
    @retrofit2.http.POST("/rest/data/v3/events")
    suspend fun postEvents(
        @retrofit2.http.Body
        events: List<O7AnalyticsEvent>,
        @retrofit2.http.QueryMap
        additionalQueryParams: Map<String, String>
    ): retrofit2.Response<Unit>
}
