package app.om

class OmImpressionEventJob(
    private val adSession: dc.a_2
) {
    fun execute() {
        try {
            // Only IllegalStateException is caught; any other exception still reaches the caller.
            adSession.b()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
