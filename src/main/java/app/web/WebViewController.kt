package app.web

import android.webkit.WebView

/**
 * Runs script text in a web view (ListenerRunnable, kind 1).
 */
class WebViewController {
    companion object {
        fun execute(webView: WebView, script: String) {
            webView.evaluateJavascript(script, null)
        }
    }
}
