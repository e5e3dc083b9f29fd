/*
 * Owns at most one WebView and its ComplianceWebAppInterface bridge at a time, and checks on each
 * main-thread call that it is running on the main thread. loadContent builds both objects, sets up
 * local asset serving and the JavaScript interface, and then loads the URL. runScript pushes new
 * content into the loaded page through the bridge, and reset tears both objects down and closes
 * any attached activity. setRequestCode must be called before loadContent for its value to become
 * the view id. Calling loadContent a second time without a reset in between fails its check.
 */
package compliance.renderer

import android.app.Activity
import android.content.Context
import android.util.AndroidRuntimeException
import android.webkit.WebView
import app.compliance3.AppLogger
import app.compliance3.MainThreadGuard
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R
import androidx.webkit.WebViewAssetLoader
import dagger.Lazy
import dialog.ComplianceDialog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import persistence.JsonParser
import java.io.File

/** Holds the compliance [WebView] and its JavaScript bridge. */
internal class ComplianceWebViewHolder(
    private val internalStoragePath: Lazy<File>,
    private val mainDispatcher: CoroutineDispatcher,
) : WebViewManager {

    /**
     * Both are set together only at the end of a successful loadContent, and reset clears both
     * together.
     */
    private var webView: WebView? = null
    private var bridge: ComplianceWebAppInterface? = null

    /**
     * Set through attachActivity; reset detaches this activity and closes it.
     */
    private var activity: ComplianceWebViewActivity? = null
    private var viewId: Int? = null

    override fun attachActivity(activity: ComplianceWebViewActivity?) {
        this.activity = activity
    }

    /**
     * Unlinks the activity's manager before closing the activity, then destroys the view and
     * cancels the bridge's coroutine scope so that pending bridge work stops. Every step checks
     * for null, so the method also runs when nothing is loaded.
     */
    override fun reset() {
        MainThreadGuard.assertMainThread()
        activity?.apply {
            webViewManager.attachActivity(null)
            closeActivity()
        }
        webView?.destroy()
        webView = null
        bridge?.scope?.cancel()
        bridge = null
    }

    override fun getAppInterface(): ComplianceWebAppInterface? {
        MainThreadGuard.assertMainThread()
        return bridge
    }

    override fun setRequestCode(requestCode: Int) {
        viewId = requestCode
    }

    /**
     * Returns the [WebView] created by [loadContent], or null if there is none.
     */
    override fun getWebView(): WebView? {
        MainThreadGuard.assertMainThread()
        return webView
    }

    /**
     * Returns false if the [WebView] is not available on this system.
     */
    override fun loadContent(
        activity: Activity,
        url: String,
        content: String,
        controller: ComplianceRendererController,
        showProgress: Boolean,
        jsonParser: JsonParser,
    ): Boolean {
        MainThreadGuard.assertMainThread()
        // A second load without a reset throws IllegalStateException here.
        check(webView == null)

        val view: WebView
        // Building a WebView throws AndroidRuntimeException when the system WebView cannot be
        // loaded. That case returns false and stores nothing.
        try {
            view = WebView(activity)
        } catch (e: AndroidRuntimeException) {
            if (AppLogger.enabled) {
                AppLogger.fileLogger.log("WebView is not available")
            }
            return false
        }

        val bridge = ComplianceWebAppInterface(
            activity,
            view,
            content,
            controller,
            mainDispatcher,
            jsonParser,
        )
        // The progress dialog is created once per bridge and is shown before the page starts
        // loading.
        if (showProgress) {
            if (bridge.progressDialog == null) {
                bridge.progressDialog = ComplianceDialog(activity, R.style.Compliance_Dialog).also {
                    it.setContentView(R.layout.compliance_progress_indicator)
                }
            }
            bridge.progressDialog?.show()
        }
        val applicationContext: Context = activity.applicationContext

        // Serves "/assets/" from the app's assets and "/storage/" from the internal storage directory.
        val localAssetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(applicationContext))
            .addPathHandler("/storage/", WebViewAssetLoader.InternalStoragePathHandler(applicationContext, internalStoragePath.get()))
            .build()
        // Requests that match the loader's routes are answered locally. Other requests return null
        // and go to the network.
        view.webViewClient = LocalAssetWebViewClient(localAssetLoader)
        view.webChromeClient = ConsoleLogChromeClient()
        // A scale of 0 leaves the initial zoom to the WebView's default.
        view.setInitialScale(0)
        view.settings.javaScriptEnabled = true
        view.isFocusable = true
        // 0 when setRequestCode was never called.
        view.id = viewId ?: 0
        view.requestFocus()
        // Page scripts reach the bridge as the global complianceBridge object, which only works
        // because JavaScript is enabled above.
        view.addJavascriptInterface(bridge, "complianceBridge")
        view.loadUrl(url)

        // Stored only after setup succeeds, so a failed load leaves the holder empty.
        webView = view
        this.bridge = bridge
        return true
    }

    override fun runScript(content: String) {
        MainThreadGuard.assertMainThread()
        // Throws IllegalStateException when called before loadContent or after reset.
        val bridge = checkNotNull(bridge)
        bridge.content = content
        // The content is passed as a quoted string argument; for example, content abc is sent as
        // "abc".
        bridge.dispatchJavascriptMethod(
            "onComplianceModuleData",
            "\"" + bridge.content + "\"",
        )
    }
}
