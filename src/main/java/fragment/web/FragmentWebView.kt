/*
 * Pairs a fragment activity with a web view, adding no behaviour.
 */
package fragment.web

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity

class FragmentWebView(
    val fragment: FragmentActivity,
    val webView: WebView
) {
    companion object
}
