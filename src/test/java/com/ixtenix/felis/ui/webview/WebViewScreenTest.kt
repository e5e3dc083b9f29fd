package com.ixtenix.felis.ui.webview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activity.init.Destination
import app.activity.init.NavigationProvider
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import com.ixtenix.mytalkingtomfriends2.aligames.R
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pageLoadsWithItsScriptsOutsideLinksLeaveAndALoadErrorShows() {
        val application = RuntimeEnvironment.getApplication()
        val component = ApplicationComponent(MiscUtils(), application, application)
        AppServices.instance = component
        ComponentLocator.component = component
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        controller.setup()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val navigation = NavigationProvider.getNavigation(activity)
        navigation.setContainer(root)

        navigation.navigateToDestination(Destination.WebViewDestination("https://news.example.com/", "news"))
        idle()
        val webView = activity.findViewById<WebView>(R.id.webview_item)!!
        assertEquals("https://news.example.com/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        // A link to a listed outside site opens in another app, not in the web view.
        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://discord.gg/game"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://discord.gg/game", started.dataString)

        // The page fails to load: the error shows in its place.
        client.onPageStarted(webView, "https://news.example.com/", null)
        client.onReceivedError(webView, request("https://news.example.com/"), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_view)!!.visibility)
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
