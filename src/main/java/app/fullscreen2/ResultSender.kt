/*
 * Forwards result codes and optional bundles to a callback, and ignores them when no callback was
 * given.
 */
package app.fullscreen2

import android.os.Bundle

class ResultSender(private val callback: ((Int, Bundle?) -> Unit)? = null) {

    fun send(resultCode: Int, bundle: Bundle? = null) {
        callback?.invoke(resultCode, bundle)
    }

}
