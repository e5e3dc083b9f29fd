/*
 * Decodes the next banner resource in rotation and hands the bitmap to the callback on the
 * loader's main dispatcher. With counter at 4 and three banners, index 1 is decoded and counter
 * becomes 5.
 */
package ads.offline

import android.app.Activity
import android.graphics.BitmapFactory
import kotlinx.coroutines.withContext

internal class LoadBitmapCoroutine(
    private val activity: Activity,
    private val banners: ArrayList<Int>,
    private val loader: OfflineBannerLoader,
    private val callback: CallbackDispatcher,
) {
    suspend fun run() {
        // Rotates through the configured banner resources on each load
        val id = banners[OfflineBannerLoader.counter++ % banners.size]
        // BitmapFactory returns null for a resource it cannot decode, and that null is delivered
        // unchanged.
        val bitmap = BitmapFactory.decodeResource(activity.resources, id)
        withContext(loader.mainDispatcher) { DeliverBitmapCoroutine(callback, bitmap).run() }
    }
}
