package app.om

class OmResumeEventJob(
    private val mediaEvent: com.iab.omid.library.app.adsession.media.MediaEvents
) {
    fun execute() {
        try {
            mediaEvent.resume()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
