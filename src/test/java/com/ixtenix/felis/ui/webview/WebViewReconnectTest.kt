package com.ixtenix.felis.ui.webview

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.connectNetwork
import testing.idleMainUntil
import testing.mainActivity

/**
 * From the process start: the app's connectivity observer listens while the app is in front
 * (ProcessLifecycleOwner), and the web view screen that the engine's showNativeHtml opens on
 * MainActivity reloads a page that failed when the network comes back.
 */
@RunWith(ProcessStartRunner::class)
class WebViewReconnectTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPageThatFailedReloadsWhenTheNetworkReturns() {
        // A device up for a while (the app reads its connectivity again after 20 s), online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = mainActivity().get()
        activity.showNativeHtml("https://news.example.com/")
        idleMainUntil { activity.findViewById<WebView>(R.id.webview_item) != null }
        val webView = activity.findViewById<WebView>(R.id.webview_item)!!
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The system tells each registered callback that the network is available.
        fun networkReturns() {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!) }
            idle()
        }

        networkReturns()
        assertEquals(0, shadowOf(webView).reloadInvocations)

        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, "https://news.example.com/", null)
        client.onReceivedError(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://news.example.com/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        })
        networkReturns()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
