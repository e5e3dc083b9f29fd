package app.om

class OmImpressionEventJob(
    private val adSession: com.iab.omid.library.app.adsession.AdEvents
) {
    fun execute() {
        try {
            // Only IllegalStateException is caught; any other exception still reaches the caller.
            adSession.impressionOccurred()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
