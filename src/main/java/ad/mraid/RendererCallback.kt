/*
 * Translates result codes from a ResultSender into listener calls on the owning
 * MraidInventoryRenderer. Each code and its optional error strings become a RendererEvents value,
 * and a null result ends the call.
 */
package ad.mraid

import android.os.Bundle
import app.fullscreen2.RendererEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RendererCallback(private val target: MraidInventoryRenderer) : (Int, Bundle?) -> Unit {

    override fun invoke(resultCode: Int, resultData: Bundle?) {
        val event = RendererEvents.fromCode(
            resultCode,
            resultData?.getString("ERROR_CODE"),
            resultData?.getString("ERROR_MESSAGE")
        ) ?: return

        when (event) {
            RendererEvents.LOADED -> {
                // Loaded and shown are dropped while the renderer is EXPANDED, so the listener
                // hears them only for the unexpanded ad.
                if (target.state != RendererState.EXPANDED) {
                    target.listener.onLoaded()
                }
            }
            RendererEvents.SHOWN -> {
                if (target.state != RendererState.EXPANDED) {
                    target.listener.onShown()
                }
            }
            RendererEvents.CLICKED -> {
                target.listener.onClicked()
            }
            RendererEvents.COMPLETED -> {
                target.listener.onCompleted()
            }
            RendererEvents.CLOSED -> {
                target.listener.onClosed()
            }
            RendererEvents.SHOW_FAILED -> {
                // Both failure kinds reach onFailed in the same format, and a missing error string
                // prints as "null".
                target.listener.onFailed("Error code: ${event.errorCode}, message: ${event.errorMessage}")
            }
            RendererEvents.LOAD_FAILED -> {
                target.listener.onFailed("Error code: ${event.errorCode}, message: ${event.errorMessage}")
            }
            RendererEvents.EXPAND -> {
                // Expand takes effect only once. It marks the renderer EXPANDED and INTERSTITIAL
                // before calling createView(), so that call takes the expanded branch and later
                // EXPAND events are ignored.
                if (target.type !== Placement.INTERSTITIAL) {
                    target.state = RendererState.EXPANDED
                    target.type = Placement.INTERSTITIAL
                    target.primaryRenderer?.activity?.let { activity ->
                        target.scope.launch(Dispatchers.Main) { target.createView(activity) }
                    }
                }
            }

            else -> Unit
        }
    }
}
