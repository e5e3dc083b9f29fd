package com.ixtenix.felis.ui.webview

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.WebView
import app.activity.init.Destination
import app.activity.init.NavigationProvider
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.connectNetwork
import testing.failsToLoad
import testing.navigationActivity

/**
 * From the process start: the app's connectivity observer listens while the app is in front
 * (ProcessLifecycleOwner), and the web view screen reloads a page that failed when the network
 * comes back.
 */
@RunWith(ProcessStartRunner::class)
class WebViewReconnectTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPageThatFailedReloadsWhenTheNetworkReturns() {
        // A device up for a while (the app reads its connectivity again after 20 s), online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = navigationActivity().get()
        NavigationProvider.getNavigation(activity)
            .navigateToDestination(Destination.WebViewDestination("https://news.example.com/", "news"))
        idle()
        val webView = activity.findViewById<WebView>(R.id.webview_item)!!
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The system tells each registered callback that the network is available.
        fun networkReturns() {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!) }
            idle()
        }

        networkReturns()
        assertEquals(0, shadowOf(webView).reloadInvocations)

        webView.failsToLoad("https://news.example.com/")
        networkReturns()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
