/*
 * Hands the decoded bitmap, possibly null, to its callback dispatcher.
 */
package ads.offline

import android.graphics.Bitmap

internal class DeliverBitmapCoroutine(
    private val callback: CallbackDispatcher,
    private val bitmap: Bitmap?,
) {
    fun run() {
        callback(bitmap)
    }
}
