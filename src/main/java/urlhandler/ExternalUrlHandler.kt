package urlhandler

import android.content.Context
import android.net.Uri
import app.links.HttpUriHandler
import app.links.TelSmsUriHandler

/**
 * Last resort for a link no activity took: hands it to the first handler that accepts its scheme.
 * A handler that opened the link sets [handled].
 */
class ExternalUrlHandler(private val handlers: List<UriHandler> = listOf(HttpUriHandler(), TelSmsUriHandler())) {
    @JvmField
    var handled = false

    fun openUrl(context: Context, fallback: ExternalUrlHandler?, url: String) {
        val uri = Uri.parse(url)
        handlers.firstOrNull { it.canHandle(uri) }?.open(context, uri, fallback, this)
    }
}
