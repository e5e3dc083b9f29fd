/*
 * Bridges the compliance web page and native code. The page calls the methods marked
 * @JavascriptInterface, and outgoing calls are built as javascript: URLs loaded into the WebView.
 * Work that touches the WebView, the dialog or the controller runs on mainDispatcher, in a scope
 * whose SupervisorJob keeps one failed coroutine from cancelling the others. Page events are
 * forwarded to ComplianceRendererController, which passes them on to its listener.
 */
package compliance.renderer

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.compliance3.AppLogger
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import persistence.JsonParser
import java.util.Locale
import dialog.ComplianceDialog

internal class ComplianceWebAppInterface(
    val activity: Activity,
    val webView: WebView,
    var content: String,
    val pluginListener: ComplianceRendererController,
    mainDispatcher: CoroutineDispatcher,
    val jsonParser: JsonParser,
) {
    var progressDialog : ComplianceDialog? = null
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + mainDispatcher)
    /**
     * Set to false by the controller's release.
     */
    var ready = true

    /**
     * Builds javascript:compliance.<methodName>(<methodArgs>); using Locale.ROOT, so the output
     * does not depend on the device locale, and methodArgs must already be valid JavaScript.
     * loadUrl runs on mainDispatcher because bridge calls arrive off the UI thread.
     */
    fun dispatchJavascriptMethod(methodName: String, methodArgs: String) {
        val js = String.format(Locale.ROOT, "javascript:%s",
            String.format(Locale.ROOT, "compliance.%s(%s);", methodName, methodArgs)
        )
        if (AppLogger.enabled) AppLogger.fileLogger.log("Dispatching javascript method: '$methodName'")

        scope.launch {
            webView.loadUrl(js)
        }
    }

    //region Outgoing

    fun sendNetworkState(networkAvailable: Boolean) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("Send network state, available: $networkAvailable")

        // The flag reports offline, so p is the inverse of networkAvailable:
        // sendNetworkState(false) dispatches setFlag("{\"t\":\"offline\",\"p\":true}"). The JSON
        // is quoted once more so it reaches the page as a string.
        val jsonObject = JSONObject()
        jsonObject.put("t", "offline")
        jsonObject.put("p", !networkAvailable)

        val flag: String = jsonObject.toString()
        val args: String = JSONObject.quote(flag)
        dispatchJavascriptMethod("setFlag", args)
    }

    fun sendScreenOrientation(orientation: String) {
        val jsonObject = JSONObject()
        jsonObject.put("t", "screenOrientation")
        jsonObject.put("p", orientation)

        val flag: String = jsonObject.toString()
        val args: String = JSONObject.quote(flag)
        dispatchJavascriptMethod("setFlag", args)
    }

    //endregion Outgoing

    //region Incoming

    @JavascriptInterface
    @Suppress("UNUSED_PARAMETER")
    fun closeWebApp(shouldClose: Boolean) {
        // shouldClose is not read; every call reports the close.
        scope.launch {
            pluginListener.onWebAppClosed()
        }
    }

    @JavascriptInterface
    fun onShown(resultJson: String) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onShown - resultJson = $resultJson")

        // Parsing runs on the bridge thread, so bad JSON throws before anything is scheduled.
        val result: PreferenceCollectorConfig? = jsonParser.fromJson(PreferenceCollectorConfig::class.java, resultJson)
        if (result == null)
            error("Received invalid json: '$resultJson'")

        scope.launch {
            // parseColor throws on a color string it does not recognise, and the steps after it
            // are then skipped.
            backgroundColor = Color.parseColor(result.backgroundColor)

            pluginListener.onScreenShown(result.screenId)
            // Any progress dialog is dismissed once and then dropped.
            progressDialog?.let {
                it.dismiss()
                progressDialog = null
            }
        }
    }

    @JavascriptInterface
    fun onResult(resultJson: String) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onResult - resultJson = $resultJson")

        scope.launch {
            pluginListener.onScreenResult(resultJson)
        }
    }

    @JavascriptInterface
    fun getComplianceModuleData() {
        if (AppLogger.enabled) AppLogger.fileLogger.log("getComplianceModuleData")

        // content is put between quotes with no further escaping, so it must already be escaped
        // for a JavaScript string.
        dispatchJavascriptMethod("onComplianceModuleData", "\"" + content + "\"")
    }

    @JavascriptInterface
    fun openExternalUrl(url: String?) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("openExternalUrl - url = $url")

        // CATEGORY_BROWSABLE together with a null component and selector leaves the choice of
        // handler to the action and the URI alone.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        activity.startActivity(intent)
    }

    /**
     * Stays white until the page reports its color in onShown.
     */
    var backgroundColor = Color.WHITE

    //endregion Incoming
}
