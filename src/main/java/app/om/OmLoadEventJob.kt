package app.om

class OmLoadEventJob(
    private val volume: Float?,
    private val adSession: dc.a_2
) {
    fun execute() {
        try {
            // A known volume is sent with true; a null volume is sent as false with no value.
            if (volume != null) {
                adSession.c(ec.d_2(true, volume))
            } else {
                adSession.c(ec.d_2(false, null))
            }
        } catch (_: IllegalStateException) {
            // The event is skipped when the session state rejects it
        }
    }
}
