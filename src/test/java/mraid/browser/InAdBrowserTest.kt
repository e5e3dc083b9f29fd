/*
 * Checks that IntentLauncher sends web links into MraidInternalBrowser. The first test builds the
 * browser from the started intent and checks the loaded URL and its WebViewClient's scheme
 * handling. It then checks that the close button finishes the activity. The second test makes the
 * plain ACTION_VIEW unresolvable and checks that startActivityWithFallback starts the browser
 * once.
 */
package mraid.browser

import android.content.Intent
import android.net.Uri
import app.fullscreen2.IntentLauncher
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAdBrowserTest {

    @Test
    fun linkOpensInTheInAdBrowserWhichKeepsOtherSchemesOutOfItsWebView() {
        val app = RuntimeEnvironment.getApplication()
        IntentLauncher.openInBrowser(app, Uri.parse("https://example.com/ad"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(MraidInternalBrowser::class.java.name, started.component!!.className)
        val browser = Robolectric.buildActivity(MraidInternalBrowser::class.java, started).setup().get()
        val web = shadowOf(browser.webView)
        assertEquals("https://example.com/ad", web.lastLoadedUrl)

        val client = web.webViewClient
        // false lets the WebView load the https page itself; true means the client took the
        // non-web link away from the WebView.
        assertFalse(client.shouldOverrideUrlLoading(browser.webView, "https://example.com/next"))
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "tel:123"))

        browser.getButton(BrowserButton.CLOSE).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aLinkNoAppTakesOpensInTheInAdBrowserOnlyOnce() {
        val app = RuntimeEnvironment.getApplication()
        // With activity checks on, an intent no app resolves throws, which forces the fallback
        // path.
        shadowOf(app).checkActivities(true)
        IntentLauncher.startActivityWithFallback(app, Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/ad")))

        assertEquals(MraidInternalBrowser::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A second read is null, so only one start was recorded.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
