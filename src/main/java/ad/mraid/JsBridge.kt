/*
 * Receives command strings from JavaScript in the web view and turns each one into a JsCommand,
 * chosen by the text before the first "?", which is then handed to the CommandHandler.
 */
package ad.mraid

import android.webkit.JavascriptInterface

internal class JsBridge(private val onCommand: CommandHandler) {
    /**
     * Each command gets the whole string, query included, so it can parse its own parameters.
     * Unload, Close and RewardGranted drop the string. A name with no match, such as "foo?x=1",
     * becomes UnknownCommand.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun inboundCommand(string: String) = onCommand(
        when (string.substringBefore("?")) {
            "playVideo" -> JsCommand.PlayVideo(string)
            "expand" -> JsCommand.Expand(string)
            "resize" -> JsCommand.Resize(string)
            "unload" -> JsCommand.Unload
            "createCalendarEvent" -> JsCommand.CreateCalendarEvent(string)
            "usecustomclose" -> JsCommand.UseCustomClose(string)
            "open" -> JsCommand.Open(string)
            "close" -> JsCommand.Close
            "setOrientationProperties" -> JsCommand.SetOrientationProperties(string)
            "rewardGranted" -> JsCommand.RewardGranted
            "storePicture" -> JsCommand.StorePicture(string)
            else -> JsCommand.UnknownCommand(string)
        }
    )
}
