/*
 * Shows a shared WebView full screen with the system bars hidden. onCreate fetches the WebView and
 * its JavaScript bridge from a manager and closes at once if either is missing. Otherwise it moves
 * the WebView from any earlier parent into the inflated FrameLayout and applies edge-to-edge
 * layout. The back button is handed to the page through the bridge once the page is ready, and
 * closes the activity otherwise. Lifecycle and focus events pause or resume the WebView and hide
 * the bars again, and orientation changes are reported to the page.
 */
package com.a11.compliance.core.renderer

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixtenix.mytalkingtomfriends2.aligames.R
import compat.PredictiveBackApi34
import app.di.AppHolder
import org.json.JSONObject
import compliance.renderer.ComplianceWebAppInterface
import compliance.renderer.WebViewManager
import transition.ActivityTransitionApi34
import app.compliance3.AppLogger
import app.compliance3.ComplianceWebViewHolder
import app.compliance3.applyEdgeToEdge
import app.compliance3.SystemUiVisibilityListener

class ComplianceWebViewActivity : ComponentActivity() {

  private var webView: WebView? = null
  private var bridge: ComplianceWebAppInterface? = null
  internal lateinit var webViewManager: WebViewManager
  /**
   * Wraps this activity and, once onCreate sets it, the content view; the bar-hiding code in
   * onResume and onWindowFocusChanged reads both from here.
   */
  private val insetsController2 = ComplianceWebViewHolder(this)

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Predictive back support is registered only on API 34 and above.
    val isApi34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    if (isApi34) {
      PredictiveBackApi34.register(this)
    }

    // Requires AppHolder.instance to be set; the !! throws otherwise.
    webViewManager = AppHolder.instance!!.cookieHandleFactory.get()
    webView = webViewManager.getWebView()
    bridge = webViewManager.getAppInterface()
    // Without both a WebView and a bridge there is nothing to show, so the activity finishes
    // before any layout is inflated.
    if (webView == null || bridge == null) {
      closeActivity()
      return
    }
    webViewManager.attachActivity(this)

    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          bridge?.run {
            val message = "onBackPressed back button handled $ready"
            if (AppLogger.enabled) AppLogger.fileLogger.log(message)
            // When the page is ready, the back press becomes a backButton flag sent to JavaScript,
            // with the JSON quoted as a string argument, and the activity stays open; with no
            // bridge or a page not yet ready, it closes.
            if (ready) {
              val jsonObject = JSONObject()
              jsonObject.put("t", "backButton")
              dispatchJavascriptMethod("setFlag", JSONObject.quote(jsonObject.toString()))
            }
            if (ready) return
          }
          closeActivity()
        }
      }
    )

    val contentView =
      (layoutInflater.inflate(R.layout.compliance_webview_activity, null, false)
        ?: throw NullPointerException("rootView")) as FrameLayout

    webView?.let { webView ->
      webView.parent?.let { (it as ViewGroup).removeView(webView) }
      contentView.addView(webView)
      // Uses the bridge's background colour; the !! throws if the bridge has none.
      contentView.setBackgroundColor(bridge?.backgroundColor!!)
    }

    setContentView(contentView)

    ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets -> insets }

    insetsController2.contentView = contentView
    val activity = insetsController2.activity
    applyEdgeToEdge(activity.window, contentView)
    // Before API 30 the older system UI visibility listener is attached to the decor view as well.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      @Suppress("DEPRECATION")
      activity.window.decorView.setOnSystemUiVisibilityChangeListener(
        SystemUiVisibilityListener(insetsController2)
      )
    }
  }

  fun closeActivity() {
    val isApi34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    // Finishes first, then replaces the closing transition; on older APIs passing 0 for both
    // animations means no animation.
    finish()
    when {
      isApi34 -> {
        ActivityTransitionApi34.overrideCloseTransition(this)
      }
      else -> {
        @Suppress("DEPRECATION") overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE)
      }
    }
  }

  public override fun onPause() {
    super.onPause()
    // Keeps the WebView's pause and resume in step with the activity's lifecycle.
    webView?.onPause()
  }

  public override fun onResume() {
    super.onResume()
    webView?.onResume()
    // Keep the system bars hidden (immersive mode)
    val window = insetsController2.activity.window
    val controller = WindowCompat.getInsetsController(window, insetsController2.contentView)
    controller.hide(WindowInsetsCompat.Type.systemBars())
    // With this behaviour a swipe shows the bars only for a while, and they hide again on their
    // own.
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // Repeats the onResume hiding each time focus returns, such as after a dialog or the
    // notification shade.
    if (hasFocus) {
      val window = insetsController2.activity.window
      val controller = WindowCompat.getInsetsController(window, insetsController2.contentView)
      controller.hide(WindowInsetsCompat.Type.systemBars())
      controller.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Only portrait and landscape are passed to the page; any other orientation value sends
    // nothing.
    when {
      newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ->
        bridge?.sendScreenOrientation("portrait")
      newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ->
        bridge?.sendScreenOrientation("landscape")
    }
  }

  companion object {
    private const val DEFAULT_VALUE = 0
  }
}
