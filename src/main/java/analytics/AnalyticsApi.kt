package analytics

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import or.z_2
import qr.a_2
import qr.o_2
import qr.u_2

/**
 * One call carries the whole event list together with the additional parameter map.
 */
interface AnalyticsApi {
    @o_2("/rest/data/v3/events")
    suspend fun postEvents(
        @a_2
        events: List<O7AnalyticsEvent>,
        @u_2
        additionalQueryParams: Map<String, String>
    ): z_2<Unit>
}
