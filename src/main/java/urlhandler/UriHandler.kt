package urlhandler

import android.content.Context
import android.net.Uri

/**
 * Opens one kind of link; ExternalUrlHandler asks each in turn.
 */
interface UriHandler {
    fun canHandle(uri: Uri): Boolean

    fun open(context: Context, uri: Uri, externalUrlHandler: ExternalUrlHandler?, externalUrlHandler2: ExternalUrlHandler)
}
