/*
 * Writes a bitmap as a JPEG at quality 90 into the cache directory and returns a Uri for the file.
 */
package app.share

import android.graphics.Bitmap
import android.net.Uri
import com.ixtenix.felis.share.ShareImpl
import java.io.File
import java.io.FileOutputStream

internal suspend fun ShareImpl.`SaveBitmapCoroutine`(bitmap: Bitmap): Uri? {
    val appName = activity.applicationInfo.loadLabel(activity.packageManager)
    // The name joins the app label and the current time in milliseconds, for example
    // "App_1234.jpeg".
    val file = File(activity.cacheDir, "${appName}_${System.currentTimeMillis()}.jpeg")
    FileOutputStream(file).use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
    }
    return file.toUri()
}
