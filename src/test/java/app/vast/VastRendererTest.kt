/*
 * Loads a VAST wrapper into VastInventoryRenderer, which is expected to follow the VASTAdTagURI to
 * BackendServer's ad, cache the video and hand playback to FullscreenRendererActivity. The test
 * then feeds the controller the player's progress events in order and checks three records: the
 * tracking pings under /vast/t/ from both wrapper and wrapped ad, the listener's renderer events,
 * and the Open Measurement session's events. While waiting, the main looper keeps being idled so
 * posted work can run.
 */
package app.vast

import android.app.Activity
import backend.BackendServer
import com.iab.omid.library.app.adsession.AdSession
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import `in`.OmSettings
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.RecordingRendererListener
import video.QuartileEvent

@RunWith(RobolectricTestRunner::class)
class VastRendererTest {

    /**
     * Records renderer callbacks as strings; events is the same list, read after each step.
     */
    private val listener = RecordingRendererListener()
    private val events = listener.events

    /**
     * Idles the main looper every 20 ms until the condition holds, and fails after 20 s with the
     * events seen so far in the message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out waiting for $what; events $events" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Keeps only the last path segment of each tracking request, so ".../vast/t/wrapperStart"
     * gives "wrapperStart".
     */
    private fun pings() = BackendServer.requests("/vast/t/").map { it.path.substringAfterLast('/') }

    @Test
    fun wrapperIsFollowedToTheAdServerAndPlaybackPingsItsTrackersAndOpenMeasurement() {
        // clear() drops earlier recorded requests, so pings() counts only this test's hits.
        BackendServer.start().clear()
        val base = BackendServer.baseUrl
        // The wrapper's trackers carry a "wrapper" prefix, so the pings show that both the
        // wrapper's and the inline ad's trackers fired.
        val wrapper = """<VAST version="3.0"><Ad><Wrapper><VASTAdTagURI>${base}vast/ad</VASTAdTagURI>
            <Impression>${base}vast/t/wrapperImpression</Impression><Creatives><Creative><Linear><TrackingEvents>
            <Tracking event="start">${base}vast/t/wrapperStart</Tracking></TrackingEvents></Linear></Creative>
            </Creatives></Wrapper></Ad></VAST>"""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With Open Measurement enabled, the controller has an ad session whose events are checked
        // at the end.
        val settings = RendererSettings(isFullscreen = true, omSettings = OmSettings("partner", "1.0", enabled = true))
        val renderer = VastInventoryRenderer(MainScope(), settings, listener)

        renderer.load(host, wrapper)
        waitFor("the video to be cached") { "loaded" in events }
        // Creating the view starts the full-screen activity from the host; idling lets that start
        // be recorded, so nextStartedActivity returns its intent.
        renderer.createView(host)
        ShadowLooper.idleMainLooper()
        // The full-screen activity plays the video: its impression is reported.
        val activity = Robolectric.buildActivity(FullscreenRendererActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // The view model's listener target holds the controller that takes the video events and
        // owns the OM session.
        val controller = (activity.viewModel.listener as RendererTarget.ModelTarget).value
        val session: AdSession = controller.session!!.adSession!!

        // The progress events, as the player reports them while the video plays to its end.
        listOf(
            QuartileEvent.START, QuartileEvent.FIRST_QUARTILE, QuartileEvent.MID,
            QuartileEvent.THIRD_QUARTILE, QuartileEvent.COMPLETE, QuartileEvent.CLOSE,
        ).forEach(controller::onVideoEvent)

        val expected = listOf(
            "impression", "wrapperImpression", "start", "wrapperStart", "firstQuartile", "midpoint",
            "thirdQuartile", "complete", "close",
        )
        // Waits until at least as many pings as expected have arrived, then idles once more before
        // comparing.
        waitFor("the tracking pings") { pings().size >= expected.size }
        ShadowLooper.idleMainLooper()
        // Both lists are sorted because the pings may arrive in any order; the names must still
        // match exactly, duplicates included.
        assertEquals(expected.sorted(), pings().sorted())
        assertEquals(listOf("loaded", "shown", "completed"), events)
        // Entries starting with "start:" are filtered out, and the rest must come in exactly this
        // order.
        assertEquals(
            listOf("sessionStart", "loaded", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete", "sessionFinish"),
            session.events.filterNot { it.startsWith("start:") },
        )
    }
}
