package testing

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.robolectric.Shadows.shadowOf

/** The web view starts loading [url] and its client is told that the host was not found. */
fun WebView.failsToLoad(url: String) {
    val client = shadowOf(this).webViewClient
    client.onPageStarted(this, url, null)
    client.onReceivedError(this, mainFrameGet(url), object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "offline"
    })
}

/** A main-frame GET of [url], with no headers, as a web view hands it to its client. */
fun mainFrameGet(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
