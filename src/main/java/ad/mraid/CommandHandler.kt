package ad.mraid

import android.webkit.WebView
import app.fullscreen2.IntentLauncher
import app.fullscreen2.ResultSender

// Called when Javascript sends events to Java
internal class CommandHandler(
    private val sender: ResultSender,
    private val bridge: MraidBridge,
    private val webView: WebView,
) : (JsCommand) -> Unit {
    override fun invoke(message: JsCommand) {
        when (message) {
            is JsCommand.Close, JsCommand.Unload -> {
                // A full-screen host finishes and sends the result itself; inline only the result
                // is sent.
                bridge.onClose?.invoke() ?: sender.send(6)
            }

            is JsCommand.Expand -> {
                sender.send(7)
            }

            is JsCommand.Open -> {
                // The result is sent before the view intent launches.
                sender.send(4, null)
                IntentLauncher.launchActionViewIntent(bridge.activity, message.url, settings = bridge.settings)
            }

            is JsCommand.RewardGranted -> bridge.onRewardGranted?.invoke()

            is JsCommand.UseCustomClose -> sender.send(8)

            else -> message.toString()
        }
    }
}
