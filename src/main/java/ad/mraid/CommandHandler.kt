package ad.mraid

import android.webkit.WebView
import app.fullscreen2.IntentLauncher
import app.fullscreen2.ResultSender
import app.navidad.view.NavidadView

// Called when Javascript sends events to Java
class CommandHandler(
    private val sender: ResultSender,
    private val bridge: MraidBridge,
    private val webView: WebView,
) : (JsCommand) -> Unit {
    override fun invoke(message: JsCommand) {
        when (message) {
            is JsCommand.Close, JsCommand.Unload -> {
                // This finishes only when the WebView's tag is a NavidadView; otherwise only the
                // result is sent.
                sender.send(6)
                ((webView.getTag() as? NavidadView))?.finish()
            }

            is JsCommand.Expand -> {
                sender.send(7)
            }

            is JsCommand.Open -> {
                // The result is sent before the view intent launches.
                sender.send(4, null)
                IntentLauncher.launchActionViewIntent(bridge.activity, message.url, rendererSettings = bridge.settings)
            }

            is JsCommand.RewardGranted -> bridge.onReward?.invoke()

            is JsCommand.UseCustomClose -> sender.send(8)

            else -> message.toString()
        }
    }
}
