/*
 * Waits for delayAmount (100 ms by default, no wait if null) off the main thread, then posts the
 * command's script to the view's UI queue and ignores its result.
 */
package ad.mraid

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

suspend fun WebView.executeJavaScript(
    command: ScriptCommand,
    delayAmount: Duration? = 100.milliseconds
) {
    delayAmount?.let { withContext(Dispatchers.Default) { delay(it) } }
    this@executeJavaScript.post {
        this@executeJavaScript.evaluateJavascript(command.toScript(), null)
    }
}
