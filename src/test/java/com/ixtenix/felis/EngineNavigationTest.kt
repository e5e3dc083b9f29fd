package com.ixtenix.felis

import android.provider.Settings
import android.webkit.WebView
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testing.idleMainUntil
import testing.mainActivity

/** The engine's showNativeHtml and showSettingsActivity, through MainActivity's navigation. */
@RunWith(ProcessStartRunner::class)
class EngineNavigationTest {

    @Test
    fun pageOpensInTheWebViewScreenAndSettingsInTheSystem() {
        val activity = mainActivity().get()

        activity.showNativeHtml("https://example.com/terms.html")
        idleMainUntil { activity.findViewById<WebView>(R.id.webview_item) != null }
        val webView = activity.findViewById<WebView>(R.id.webview_item)!!
        assertEquals("https://example.com/terms.html", shadowOf(webView).lastLoadedUrl)

        // The settings are the system's details page of the app.
        val started = shadowOf(activity)
        while (started.nextStartedActivity != null) Unit
        activity.showSettingsActivity()
        val settings = started.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
    }
}
