@file:JvmName("AppInstallChecker")

package app.util4

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

/**
 * Convenience function to check if another app is installed.
 *
 * @param context The context from which to check package manager.
 * @param appId Application id of the app which needs to be checked against.
 * @return True if an app is installed, false otherwise.
 */
@SuppressLint("NewApi")
fun isAppInstalled(context: Context, appId: String): Boolean {
    // Any failure, not only a missing package, counts as not installed and returns false.
    return try {
        context.packageManager.getPackageInfoCompat(appId, PackageManager.GET_ACTIVITIES)
        true
    } catch (t: Throwable) {
        false
    }
}
