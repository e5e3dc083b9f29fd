/*
 * Robolectric tests for the MRAID renderer. A rewarded interstitial is loaded into a plain host
 * activity and starts a fullscreen activity, which the test then builds from the started intent to
 * reach its WebView. The tests advance the main looper to check the close-button delay, send a
 * back key and bridge commands as the page would, and compare the listener's recorded event
 * strings as a whole. One test checks the script text built for an open-URL command, and another
 * checks the page-error path.
 */
package ad.mraid

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.RecordingRendererListener

@RunWith(RobolectricTestRunner::class)
class MraidRendererTest {

    /**
     * Every renderer callback becomes one string in this list, and each test compares the whole
     * list at its end.
     */
    private val listener = RecordingRendererListener()
    private val events = listener.events

    @Test
    fun rewardedInterstitialShowsFullScreenWithCloseDelayBackKeyAndBridgeCommands() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val settings = RendererSettings(isRewarded = true, useInternalBrowser = true)
        val renderer = MraidInventoryRenderer(MainScope(), Placement.INTERSTITIAL, settings, listener)
        renderer.load(host, "<html><body>ad</body></html>")
        renderer.createView(host)
        // Idling runs the posted work that starts the fullscreen activity, which the host's shadow
        // then reports as its next started intent.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(host).nextStartedActivity
        // The captured intent is turned into a real activity so that its views can be inspected.
        val activity = Robolectric.buildActivity(FullscreenRendererActivity::class.java, started).setup().get()
        // The creative's WebView is expected as the first child of the view layout.
        val webView = activity.findViewById<RelativeLayout>(R.id.view_layout)!!.getChildAt(0) as WebView
        assertEquals("<html><body>ad</body></html>", shadowOf(webView).lastLoadDataWithBaseURL.data)

        // The close button waits for the creative's delay (5 s) while it is on screen.
        val closeButton = activity.findViewById<View>(R.id.navidad_close_button)!!
        // 4 s keeps the button hidden; the next 2 s, for 6 s in all, passes the 5 s delay.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(View.GONE, closeButton.visibility)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, closeButton.visibility)

        // Back before the reward asks whether to skip instead of closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The activity not finishing shows that the back key was intercepted.
        assertFalse(activity.isFinishing)

        // Commands reach the renderer through the interface registered under the name MraidBridge.
        val bridge = shadowOf(webView).getJavascriptInterface("MraidBridge") as JsBridge
        // The target URL is percent-encoded inside the command; with useInternalBrowser set,
        // opening it starts MraidInternalBrowser.
        bridge.inboundCommand("open?url=https%3A%2F%2Fexample.com%2Foffer")
        assertEquals(
            MraidInternalBrowser::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className,
        )
        // The reward is granted before close, so "completed" is recorded ahead of "closed".
        bridge.inboundCommand("rewardGranted")
        bridge.inboundCommand("close")

        assertTrue(activity.isFinishing)
        assertEquals(listOf("loaded", "shown", "clicked", "completed", "closed"), events)
    }

    /** A link the creative follows goes to mraid.open as it is: its encoded parts stay encoded, and a bare % does not throw. */
    @Test
    fun openUrlPassesTheLinkOnUnchanged() {
        // Holds an encoded & and = inside the query plus a trailing bare %, which a URL decoder
        // would reject.
        val url = "https://example.com/offer?next=a%26b%3Dc&off=50%"
        // The URL is embedded verbatim inside single quotes.
        assertEquals("mraid.open('$url');", ScriptCommand.OpenUrl(url).toScript())
    }

    /** A rewarded ad whose page fails to load is reported failed and closed once, and earns no reward. */
    @Test
    fun aPageErrorClosesARewardedAdOnceWithoutReward() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val renderer = MraidInventoryRenderer(MainScope(), Placement.INTERSTITIAL, RendererSettings(isRewarded = true), listener)
        renderer.load(host, "<html><body>ad</body></html>")
        renderer.createView(host)
        ShadowLooper.idleMainLooper()
        val activity = Robolectric.buildActivity(FullscreenRendererActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // Calls the renderer's error handler directly with code "-2" and a message, and the failed
        // event text is built from both.
        ErrorReporter(renderer.events, renderer.primaryRenderer!!).invoke("-2", "host lookup")

        assertTrue(activity.isFinishing)
        // No "completed" because no reward was granted, and "closed" appears only once.
        assertEquals(listOf("loaded", "shown", "failed Error code: -2, message: host lookup", "closed"), events)
    }
}
