package compliance.renderer

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

/**
 * Answers an https request with the response of the first route whose
 * authority and path prefix match it.
 */
class LocalAssetWebViewClient(
    private val resolver: WebViewAssetLoader,
) : WebViewClientCompat() {
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // Returning null lets WebView load the request from the network as usual.
        return resolver.shouldInterceptRequest(request.url)
    }
}
