/*
 * Models each command the web page can send and reads typed fields from the raw command string.
 * The fields come through one lazily built parameter map, and each subclass resolves its fields
 * once, at construction.
 */
package ad.mraid

import android.net.Uri

internal sealed class JsCommand(val command: String) {
    /**
     * The map is built on first access, which for most subclasses happens inside their own
     * initializers.
     */
    val params: Map<String, String> by lazy { command.toSeparatedMap() }

    class PlayVideo(command: String) : JsCommand(command) {
        val uri: Uri? = Uri.decode(params["uri"])?.let { Uri.parse(it) }
    }

    class Expand(command: String) : JsCommand(command) {
        /**
         * toBoolean() is true only for "true" in any letter case; a missing key gives false.
         */
        val shouldUseCustomClose: Boolean = params["shouldUseCustomClose"].toBoolean()
        val url: Uri? = Uri.decode(params["url"])?.let { Uri.parse(it) }
    }

    class Resize(command: String) : JsCommand(command) {
        val width: String? = params["width"]
        val height: String? = params["height"]
        val offsetX: String? = params["offsetX"]
        val offsetY: String? = params["offsetY"]
        val customClosePosition: String? = params["customClosePosition"]
        val allowOffscreen: Boolean = params["allowOffscreen"].toBoolean()
    }

    data object Unload : JsCommand("")

    class CreateCalendarEvent(command: String) : JsCommand(command) {
        val eventJson: String? = params["eventJSON"]
    }

    class UseCustomClose(command: String) : JsCommand(command) {
        /**
         * This reads the raw text after the marker instead of params. With no marker the whole
         * command is parsed, and a trailing parameter such as "true&x=1" yields false.
         */
        val shouldUseCustomClose: Boolean = command.substringAfter("shouldUseCustomClose=").toBoolean()
    }

    class Open(jsCommand: String) : JsCommand(jsCommand) {
        /**
         * Takes everything after "url=", later parameters included, and is never null.
         */
        val url: Uri = Uri.parse(Uri.decode(jsCommand.substringAfter("url=")))
    }

    data object Close : JsCommand("")

    class SetOrientationProperties(command: String) : JsCommand(command) {
        val allowOrientationChange: Boolean = params["allowOrientationChange"].toBoolean()
        /**
         * A missing key becomes the text "null" rather than a null value.
         */
        val forceOrientation: String = params["forceOrientation"].toString()
    }

    data object RewardGranted : JsCommand("")

    class StorePicture(command: String) : JsCommand(command) {
        val uri: Uri? = Uri.decode(params["uri"])?.let { Uri.parse(it) }
    }

    class UnknownCommand(jsCommand: String) : JsCommand(jsCommand) {
        val parameters: Map<String, String> = params
    }
}
