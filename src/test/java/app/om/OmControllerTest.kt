/*
 * Runs an OmController video session from configuration through the quartiles to finish. It checks
 * the ad view, the friendly obstruction and the exact order of the recorded events. A click sent
 * after finish must add nothing to that list.
 */
package app.om

import android.app.Activity
import android.view.View
import com.iab.omid.library.app.adsession.FriendlyObstructionPurpose
import `in`.OmSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OmControllerTest {

    @Test
    fun videoSessionReceivesLoadImpressionAndQuartilesInOrder() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // activate is called with the activity before configureSession, and the label is set
        // before the session exists.
        val controller = OmController(OmSettings("partner", "1.0", enabled = true))
        controller.activate(activity)
        controller.label = "omid-js"
        val adView = View(activity)
        val closeButton = View(activity)

        // The close button is registered as a CLOSE_AD friendly obstruction.
        controller.configureSession(emptyList(), adView, mapOf(closeButton to FriendlyObstructionPurpose.CLOSE_AD), null)
        val session = controller.adSession!!
        val media = controller.mediaEvents!!
        // The arguments 30f and 1f are recorded as "start:30.0:1.0".
        controller.fullscreenMediaAdEvent(media, 30f, 1f)
        controller.firstMediaAdEvent(media)
        controller.midMediaAdEvent(media)
        controller.thirdMediaAdEvent(media)
        controller.completeMediaAdEvent(media)
        controller.finish()
        // Sent after finish; the expected list ends at sessionFinish, so no click event is
        // recorded.
        controller.clickMediaAdEvent(media)

        assertEquals(adView, session.adView)
        assertEquals(FriendlyObstructionPurpose.CLOSE_AD, session.friendlyObstructions[closeButton])
        assertEquals(
            listOf("sessionStart", "loaded", "impression", "start:30.0:1.0", "firstQuartile", "midpoint",
                "thirdQuartile", "complete", "sessionFinish"),
            session.events,
        )
    }
}
