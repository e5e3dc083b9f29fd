/*
 * Suspending job that passes its media events to the controller's skippedMediaAdEvent call.
 */
package app.om

class OmSkippedMediaAdEventJob(
    private val controller: OmController,
    private val mediaEvent: com.iab.omid.library.app.adsession.media.MediaEvents
) {
    suspend fun execute() {
        controller.skippedMediaAdEvent(mediaEvent)
    }
}
