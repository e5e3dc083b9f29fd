package app.om

class OmFirstQuartileEventJob(
    private val mediaEvent: com.iab.omid.library.app.adsession.media.MediaEvents
) {
    fun execute() {
        try {
            mediaEvent.firstQuartile()
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
