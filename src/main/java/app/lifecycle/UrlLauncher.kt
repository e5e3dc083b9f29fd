/*
 * Opens the receiver string as a URI through an ACTION_VIEW intent. It returns true if the
 * activity started, or false after any thrown exception is passed to LoadingViewUtils.handleError.
 */
package app.lifecycle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import util.LoadingViewUtils

fun String.startActivity(
    activity: Activity, withNewTaskFlag: Boolean = false
): Boolean {
    return runCatching {
        val intent = Intent(Intent.ACTION_VIEW)
        if (withNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.data = Uri.parse(this)
        activity.startActivity(intent)
    }.onFailure { LoadingViewUtils.handleError(it) }.isSuccess
}
