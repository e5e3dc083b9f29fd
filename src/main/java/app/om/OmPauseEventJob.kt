package app.om

class OmPauseEventJob(
    private val mediaEvent: com.iab.omid.library.app.adsession.media.MediaEvents
) {
    fun execute() {
        try {
            mediaEvent.pause()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
