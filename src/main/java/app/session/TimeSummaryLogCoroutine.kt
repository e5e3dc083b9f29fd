/*
 * Serializes the time-summary data to JSON with the session's parser. It then sends that JSON as
 * the data of a persistable time-summary analytics event that asks for a flush.
 */
package app.session

import com.ixtenix.felis.core.session.SessionManager
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents

class TimeSummaryLogCoroutine(
    private val session: SessionManager,
    private val summaryData: SessionAnalyticsEvents.TimeSummary.TimeSummaryData
) {
    fun invokeSuspend() {
        val jsonParser = session.jsonParser
        // Serialization runs before tracking, so if the serializer throws, no event is sent.
        val serializedData = jsonParser.serialize(
            SessionAnalyticsEvents.TimeSummary.TimeSummaryData::class.java, 
            summaryData
        )
        
        // Tracking the event
        session.analytics.trackEventIfActive(
            SessionAnalyticsEvents.TimeSummary(
                screenName = "session-devel",
                action = "time-summary",
                persistable = true,
                isFlushNeeded = true,
                data = serializedData
            )
        )
        
        summaryData.toString()
    }
}
