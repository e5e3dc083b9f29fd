package com.ixtenix.felis

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.connectNetwork
import testing.failsToLoad
import testing.idleMainUntil
import testing.mainActivity

/**
 * The engine's showNativeHtml and showSettingsActivity, through MainActivity's navigation: the page
 * loads in the web view screen with its scripts, a link to a listed outside site leaves for another
 * app, a failed load shows the error and reloads when the network comes back (the app's connectivity
 * observer listens while the app is in front); the settings are the system's.
 */
@RunWith(ProcessStartRunner::class)
class EngineNavigationTest {

    @Test
    fun pageOpensInTheWebViewScreenAndSettingsInTheSystem() {
        // A device up for a while (the app reads its connectivity again after 20 s), online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = mainActivity().get()
        val started = shadowOf(activity)
        while (started.nextStartedActivity != null) Unit

        activity.showNativeHtml("https://example.com/terms.html")
        idleMainUntil { activity.findViewById<WebView>(R.id.webview_item) != null }
        val webView = activity.findViewById<WebView>(R.id.webview_item)!!
        assertEquals("https://example.com/terms.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://discord.gg/game"))
        val outside = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://discord.gg/game", outside.dataString)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The system tells each registered callback that the network is available.
        fun networkReturns() {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        networkReturns()
        assertEquals(0, shadowOf(webView).reloadInvocations)
        webView.failsToLoad("https://example.com/terms.html")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_view)!!.visibility)
        networkReturns()
        assertEquals(1, shadowOf(webView).reloadInvocations)

        activity.showSettingsActivity()
        val settings = started.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
    }
}
