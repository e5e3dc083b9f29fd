/*
 * Turns a Destination into a URL. A deep-link destination returns its link unchanged. Any other
 * destination loads its string resource and replaces each {name} with the Uri.encode form of that
 * parameter's value. A null params map leaves the resource text as it is.
 */
package navigation

import android.content.Context
import android.net.Uri
import app.activity.init.Destination
import java.nio.charset.StandardCharsets

class DestinationUrlResolver(private val context: Context) {
    fun resolveUrl(destination: Destination): String =
        if (destination is Destination.DeepLinkDestination)
            destination.deepLink
        else
            context.getString(destination.urlResId).let { base ->
                destination.params?.entries?.fold(base) { url, (name, value) ->
                    val argument = Uri.encode(value.toString(), StandardCharsets.UTF_8.name())
                    url.replace("{$name}", argument)
                } ?: base
            }
}
