package app.om

class OmMidpointEventJob(
    private val mediaEvent: com.iab.omid.library.app.adsession.media.MediaEvents
) {
    fun execute() {
        try {
            mediaEvent.midpoint()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
