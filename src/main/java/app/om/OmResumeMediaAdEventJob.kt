package app.om

/**
 * Delegates to the controller; nothing is caught, so its exceptions reach the caller.
 */
class OmResumeMediaAdEventJob(
    private val controller: OmController,
    private val mediaEvent: ec.b_2
) {
    suspend fun execute() {
        controller.resumeMediaAdEvent(mediaEvent)
    }
}
