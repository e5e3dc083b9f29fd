/*
 * Creates media events for the given ad session, returning null instead of throwing when creation
 * fails for any reason.
 */
package app.om

class OmInitMediaAdEventsJob(
    private val session: com.iab.omid.library.app.adsession.AdSession
) {
    fun execute(): com.iab.omid.library.app.adsession.media.MediaEvents? {
        return try {
            com.iab.omid.library.app.adsession.media.MediaEvents.createMediaEvents(session)
        } catch (_: Throwable) {
            null
        }
    }
}
