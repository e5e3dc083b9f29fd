/*
 * Tracks the URL of the main page being loaded so that only events for that page reach the caller,
 * and sends links to certain hosts out of the web view. onPageStarted records currentUrl,
 * onPageCommitVisible calls onPageReady when its URL matches, and onReceivedError calls
 * onLoadError on a match.
 */
package webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.lifecycle.startActivity

class PageClient(
  val activity: FragmentActivity,
  val onPageReady: () -> Unit,
  val onLoadError: (url: String) -> Unit,
) : WebViewClient() {
  var currentUrl: String? = null

  override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
    val url = request.url.toString()

    // Errors for subresources such as images or scripts carry other URLs and are ignored; clearing
    // currentUrl keeps a later event for the failed load from matching.
    if (url == currentUrl) {
      currentUrl = null
      onLoadError(url)
    }
  }

  /**
   * A null request gives false, so the web view loads the URL itself.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
      request?.url?.toString()?.let { openIfExternalLink(it) } ?: false

  @Deprecated("Deprecated in Java")
  override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean =
      url?.let { openIfExternalLink(it) } ?: false

  override fun onPageCommitVisible(view: WebView?, url: String?) {
    super.onPageCommitVisible(view, url)

    if (url == currentUrl) {
      onPageReady()
    }
  }

  override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
    currentUrl = url
    super.onPageStarted(view, url, favicon)
  }

  // Links to the listed hosts are opened outside the web view.
  private fun openIfExternalLink(url: String): Boolean {
    for (host in arrayOf("discord.gg", "facebook.com")) {
      val regex = "https://(www\\.)?$host(.)+".toRegex()
      if (regex.matches(url)) {
        // The result of startActivity decides whether the web view skips loading the link.
        return url.startActivity(activity)
      }
    }

    return false
  }
}
