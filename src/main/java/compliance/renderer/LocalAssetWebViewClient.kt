package compliance.renderer

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat

/**
 * Answers an https request with the response of the first route whose
 * authority and path prefix match it.
 */
class LocalAssetWebViewClient(
    private val resolver: g7.e_2,
) : WebViewClientCompat() {
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // Returning null lets WebView load the request from the network as usual.
        val url = request.url

        for (route in resolver.a) {
            // Together these conditions admit only the https scheme.
            if (url.scheme != "http" &&
                (url.scheme == "http" || url.scheme == "https") && url.authority == route.a
            ) {
                val path = url.path
                if (path.startsWith(route.b)) {
                    // The prefix is used as a regex pattern, so any regex metacharacters in it
                    // change what is removed.
                    val innerPath = path.replaceFirst(route.b.toRegex(), "")
                    return route.c.a(innerPath)
                }
            }
        }
        return null
    }
}
