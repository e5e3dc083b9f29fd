package app.om

class OmFirstQuartileEventJob(
    private val mediaEvent: ec.b_2
) {
    fun execute() {
        try {
            val adSession = mediaEvent.a
            z9.a_2.i(adSession)
            // Only IllegalStateException is caught; any other exception still reaches the caller.
            adSession.e.c("firstQuartile", null)
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
