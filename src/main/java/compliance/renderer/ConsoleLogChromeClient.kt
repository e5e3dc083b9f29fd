/*
 * Logs the page's console messages and its JavaScript alert, confirm and prompt dialogs whenever
 * AppLogger is enabled, and leaves all handling to WebChromeClient's defaults.
 */
package compliance.renderer

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.compliance3.AppLogger

internal class ConsoleLogChromeClient : WebChromeClient() {

    /**
     * Each override returns the superclass result, so logging never changes how the WebView
     * handles the message or dialog.
     */
    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onConsoleMessage - [src: ${message?.sourceId()}] [logLevel: ${message?.messageLevel()}] [ln: ${message?.lineNumber()}]: ${message?.message()}}")
        return super.onConsoleMessage(message)
    }

    /**
     * Only the URL and the message are logged; the JsResult is passed on untouched.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onJsAlert - url = $url - message = $message")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onJsConfirm - url = $url - message = $message")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onJsPrompt - url = $url - message = $message")
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
