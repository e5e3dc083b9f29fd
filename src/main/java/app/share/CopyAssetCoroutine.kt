/*
 * Copies an asset into the app's cache directory and returns a Uri for the copy.
 */
package app.share

import android.app.Activity
import android.net.Uri
import com.ixtenix.felis.share.ShareImpl
import java.io.File

internal suspend fun ShareImpl.`CopyAssetCoroutine`(activity: Activity, path: String): Uri? {
    val inputStream = activity.assets.openFd(path).createInputStream()
    // Slashes are flattened, so "img/a.png" becomes "img_a.png" directly in the cache directory.
    // An existing file with that name is overwritten.
    val file = File(activity.cacheDir, path.replace("/", "_"))
    inputStream.use { file.outputStream().use { outputStream ->
        inputStream!!.copyTo(outputStream)
    } }

    return file.toUri()
}
