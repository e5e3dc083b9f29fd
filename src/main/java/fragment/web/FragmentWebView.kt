package fragment.web

import android.webkit.WebView
import androidx.fragment.app.p_2

/**
 * Plain holder of both constructor values; the empty companion object only gives extensions a
 * target.
 */
class FragmentWebView(
    val fragment: p_2,
    val webView: WebView
) {
    companion object
}
