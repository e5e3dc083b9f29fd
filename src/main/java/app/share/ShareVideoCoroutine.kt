/*
 * Shares a video file through the share chooser as video media. It returns false without sharing
 * when the file doesn't exist, and otherwise returns the chooser's result.
 */
package app.share

import android.net.Uri
import android.os.Build
import com.ixtenix.felis.share.ShareImpl
import sharing.ShareMediaType
import java.io.File

internal fun ShareImpl.`ShareVideoCoroutine`(path: String): Boolean {
    val videoFile = File(path)
    if (!videoFile.exists()) {
        return false
    }

    // Below API 24 a plain file Uri is used
    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        videoFile.toUri()!!
    } else Uri.fromFile(videoFile)

    return startShareChooser(activity, uri, ShareMediaType.VIDEO, null)
}
