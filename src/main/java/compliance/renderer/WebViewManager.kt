/*
 * Hides the WebView that hosts the compliance web app. The controller calls loadContent once,
 * runScript for later data, getAppInterface to reach the bridge, and reset on release.
 */
package compliance.renderer

import android.app.Activity
import android.webkit.WebView
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import persistence.JsonParser

internal interface WebViewManager {
    fun attachActivity(activity: ComplianceWebViewActivity?)

    fun reset()

    /**
     * Returns false when the content can't be loaded; the controller then reports "Can't load
     * WebView".
     */
    fun loadContent(
        activity: Activity,
        content: String,
        shortData: String,
        controller: ComplianceRendererController,
        reload: Boolean,
        jsonParser: JsonParser
    ): Boolean

    fun runScript(script: String)
    fun getWebView(): WebView?
    fun setRequestCode(requestCode: Int)
    fun getAppInterface(): ComplianceWebAppInterface?
}
