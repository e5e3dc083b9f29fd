/*
 * Handles a WebView's fullscreen custom view and its requests for new windows. onShowCustomView
 * hides the web view and placeholder, puts the supplied view in the container and switches the
 * activity to sensor landscape; onHideCustomView undoes each step and switches to sensor portrait.
 * customView and customViewCallback hold the fullscreen view between those two calls. New windows
 * are created only when supportsMultipleWindows is true.
 */
package webview

import android.content.pm.ActivityInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.lifecycle.startActivity

class FullscreenChromeClient(
  val activity: FragmentActivity,
  val webView: WebView,
  val placeholderImage: ImageView,
  val container: FrameLayout,
  val supportsMultipleWindows: Boolean,
) : WebChromeClient() {
  /**
   * Set only between onShowCustomView and onHideCustomView, and cleared on hide.
   */
  var customView: View? = null
  var customViewCallback: CustomViewCallback? = null

  // A page asking for a new window gets a separate WebView that hands every URL it loads to an external activity.
  override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
    // Returning false tells the WebView that no new window was created.
    if (!supportsMultipleWindows) return false
    val newWebView = WebView(view.context)
    newWebView.webViewClient = object : WebViewClient() {
      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return url.startActivity(activity)
      }
    }

    // The new WebView reaches the requesting page only by setting it on the message's transport
    // and sending the message.
    val transport = resultMsg.obj as WebView.WebViewTransport
    transport.setWebView(newWebView)
    resultMsg.sendToTarget()

    return true
  }

  override fun onHideCustomView() {
    webView.visibility = View.VISIBLE
    placeholderImage.visibility = View.VISIBLE
    container.visibility = View.GONE

    container.removeView(customView)
    customView = null
    customViewCallback = null
    // Always sets sensor portrait, not the orientation that was active before fullscreen began.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
  }

  override fun onShowCustomView(view: View, callback: CustomViewCallback) {
    customView = view
    customViewCallback = callback
    webView.visibility = View.GONE
    placeholderImage.visibility = View.GONE
    container.visibility = View.VISIBLE

    // Fills the container so the custom view takes the whole area the web view had.
    container.addView(customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
  }
}
