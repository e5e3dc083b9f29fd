/*
 * Reports a failed persistence read as an invalid-state event tagged "pers-retrieve-" plus the
 * service's name, carrying the exception message, possibly null, as param2 and its stack trace
 * encoded as JSON as data.
 */
package app.analytics

import app.util.stackTraceText
import com.a11.compliance.core.analytics.StackTraceObj
import persistence.JsonParser
import java.io.IOException

internal class PersistenceRetrieveFailedEvent(
    service: NavidadPersistenceService,
    e: IOException,
    jsonParser: JsonParser
): InvalidStateEvent(
    "pers-retrieve-${service.name}",
    e.message,
    stackTraceJson(e, jsonParser)) {
    companion object {
        private fun stackTraceJson(e: IOException, jsonParser: JsonParser): String? {
            // An IOException thrown while encoding still lets the event be built, just with null
            // data.
            return try {
                jsonParser.toJson(
                    com.a11.compliance.core.analytics.StackTraceObj::class.java,
                    com.a11.compliance.core.analytics.StackTraceObj(e.stackTraceText)
                )
            } catch (ioe: IOException) {
                null
            }
        }
    }
}
