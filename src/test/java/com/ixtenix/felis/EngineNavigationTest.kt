package com.ixtenix.felis

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testing.failsToLoad
import testing.idleMainUntil
import testing.mainActivity

/**
 * The engine's showNativeHtml and showSettingsActivity, through MainActivity's navigation: the page
 * loads in the web view screen with its scripts, a link to a listed outside site leaves for another
 * app, a failed load shows the error; the settings are the system's.
 */
@RunWith(ProcessStartRunner::class)
class EngineNavigationTest {

    @Test
    fun pageOpensInTheWebViewScreenAndSettingsInTheSystem() {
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
        webView.failsToLoad("https://example.com/terms.html")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_view)!!.visibility)

        activity.showSettingsActivity()
        val settings = started.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
    }
}
