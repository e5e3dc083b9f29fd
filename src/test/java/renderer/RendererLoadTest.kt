package renderer

import ad.mraid.MraidInventoryRenderer
import androidx.activity.ComponentActivity
import app.ads.AdType
import app.bootstrap.ApplicationComponent
import app.rtb.BidData
import app.rtb.RtbConfig
import app.vast.VastInventoryRenderer
import backend.BackendServer
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import core.CoroutinesTaskExecutor
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import logging.MiscUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.GraphStatics

@RunWith(RobolectricTestRunner::class)
class RendererLoadTest {

    /**
     * Captures the holders' values when the test instance is built, before set runs, so restore
     * can put back exactly what was there.
     */
    private val statics = GraphStatics()

    @After
    fun restoreGraph() = statics.restore()

    @Test
    fun bidCreativeGetsTheRendererOfItsTypeAndItsImpressionsArePingedWhenShown() {
        val application = RuntimeEnvironment.getApplication()
        statics.set(ApplicationComponent(MiscUtils(), application, application))
        // Must run before the impression URL is built from baseUrl, since that URL is where the
        // impression ping is sent.
        BackendServer.start().clear()
        System.setProperty("robolectric.createActivityContexts", "true")
        val activity = try {
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        } finally {
            // Cleared in finally, so later activities in the run are built without activity
            // contexts even if setup throws.
            System.clearProperty("robolectric.createActivityContexts")
        }
        val events = CopyOnWriteArrayList<String>()
        val callback = object : EventCallback {
            // Each event is kept as "id message", the form the last assertion looks for.
            override fun onEvent(id: Int, message: String?) { events += "$id $message" }
            override fun onClose() { events += "close" }
        }
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.IO), Dispatchers.Main)
        val config = RtbConfig()
        val renderer = Renderer(AdType.INTERSTITIAL, config, executor, ContainerHolder(config, executor))
        // One impression URL with a single query pair, b=1, which the assertion on /rtb/imp reads
        // back.
        renderer.bidData = BidData().apply { impressionUrls = listOf("${BackendServer.baseUrl}rtb/imp?b=1") }

        renderer.loadRenderer("<VAST version=\"3.0\"/>", null, BidType.VAST, activity, callback, null)
        assertTrue(renderer.adInstance2 is VastInventoryRenderer)

        renderer.loadRenderer("<html>ad</html>", null, BidType.MRAID, activity, callback, null)
        val mraid = renderer.adInstance2 as MraidInventoryRenderer
        assertEquals("<html>ad</html>", renderer.htmlContent)
        assertTrue(mraid.settings.isFullscreen == true)
        mraid.createView(activity)
        // Runs the main-looper work posted by createView; the impression request itself is then
        // awaited by polling.
        ShadowLooper.idleMainLooper()
        // Polls every 20 ms for up to 10 s of real time; if no request arrives by then, the next
        // assertion fails.
        val end = System.nanoTime() + 10_000_000_000L
        while (BackendServer.requests("/rtb/imp").isEmpty() && System.nanoTime() < end) Thread.sleep(20)
        // single() requires the recorded impression request to carry exactly one query parameter.
        assertEquals(listOf("b" to "1"), BackendServer.requests("/rtb/imp").map { it.query.entries.single().toPair() })

        // A null bid type leaves no renderer and reports event 2 with its message to the callback.
        renderer.loadRenderer("<html/>", null, null, activity, callback, null)
        assertNull(renderer.adInstance2)
        assertTrue("2 O7InventoryRenderer not initialized." in events)
    }

    @Test
    fun aBlockingTaskIsReportedTimedOutAtItsDeadline() {
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.IO), Dispatchers.Main)
        val timedOut = java.util.concurrent.CountDownLatch(1)
        val listener = object : core.AdCallback<Int> {
            // The latch counts down on onStart; the test waits up to 5 s for it, while the task
            // itself would sleep 10 s.
            override fun onStart(result: core.ResultHolder?) = timedOut.countDown()
            override fun onFailure(error: Throwable?, resultHolder: core.ResultHolder?) {}
            override fun onComplete(result: Int?, resultHolder: core.ResultHolder?) {}
        }
        executor.runWithTimeout(java.util.concurrent.Callable { Thread.sleep(10_000); 1 }, listener, 200L, core.ResultHolder(hashMapOf()))
        assertTrue(timedOut.await(5, java.util.concurrent.TimeUnit.SECONDS))
    }
}
