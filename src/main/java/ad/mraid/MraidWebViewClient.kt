/*
 * Drives an MRAID creative's WebView: when a page finishes loading, it sends a fixed series of
 * script commands on the main dispatcher, each after MraidDelays.delay, then waits until the
 * content is drawn before calling onFinishCallback. Link navigation is taken over only while
 * pendingNavigation is set; in that case the URL is handed to the page as an OpenUrl command
 * instead of being loaded. Main-frame load failures of four kinds are passed to onError.
 */
package ad.mraid

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import com.ixtenix.inventory.renderer.common.RendererSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class MraidWebViewClient(
    private val scope: CoroutineScope,
    private val settings: RendererSettings,
    private val displayMetrics: AdSizeCalculator,
    private val state: RendererState,
    private val placement: Placement,
    private val onFinishCallback: () -> Unit,
    private val onError: ErrorReporter,
) : WebViewClient() {
    /**
     * One-shot switch set from outside: the next navigation clears it and is intercepted, and
     * later ones load normally until it is set again.
     */
    @JvmField
    val pendingNavigation = AtomicBoolean(false)
    /**
     * What the creative is told once its page has loaded: its placement, size, features and
     * state, then the ready event.
     */
    private val onPageFinishedCommands by lazy {
        mutableListOf(
            ScriptCommand.LogLevel(settings.mraidLoggingEnabled),
            ScriptCommand.PlacementType(placement),
            ScriptCommand.ScreenSize(displayMetrics),
            ScriptCommand.SetSupports(),
            ScriptCommand.StateChange(state),
            ScriptCommand.ViewableChange(),
            ScriptCommand.ExposureChange(true, displayMetrics),
            ScriptCommand.ReadyEvent,
        )
    }
    /**
     * Fixed for each client, so the id checked in onComplete matches the one that was posted.
     */
    private val visualCallbackRequestId by lazy {
        System.currentTimeMillis()
    }

    private fun executeMraidCommand(view: WebView?, uri: Uri?): Boolean {
        if (pendingNavigation.getAndSet(false)) {
            scope.launch(Dispatchers.Main) {
                view?.executeJavaScript(ScriptCommand.OpenUrl(uri.toString()))
            }
            // Returning true tells the WebView not to load the URL itself.
            return true
        }
        return false
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        scope.launch(Dispatchers.Main) {
            onPageFinishedCommands.forEach {
                // Each call suspends for the delay before posting, so commands go out in order;
                // with eight commands at 50 ms, the ready event is posted after about 400 ms.
                view.executeJavaScript(it, MraidDelays.delay)
            }
            // Notifies once the current content is drawn; notifies at once if the callback can't be posted.
            try {
                view.postVisualStateCallback(visualCallbackRequestId, object : WebView.VisualStateCallback() {
                    override fun onComplete(id: Long) {
                        if (id == visualCallbackRequestId) {
                            onFinishCallback.invoke()
                        }
                    }
                })
            } catch (ex: IllegalStateException) {
                this@MraidWebViewClient.onFinishCallback.invoke()
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only subresource failures are skipped here; a null request still reaches the error-code
        // check.
        if (request?.isForMainFrame == false) return
        when (error?.errorCode) {
            ERROR_HOST_LOOKUP,
            ERROR_CONNECT,
            ERROR_TIMEOUT,
            ERROR_UNSUPPORTED_SCHEME -> {
                onError.invoke(error?.errorCode.toString(), error?.description.toString())
            }

            else -> {

            }
        }
    }


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        return executeMraidCommand(view, request.url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return executeMraidCommand(view, url?.toUri())
    }

}
