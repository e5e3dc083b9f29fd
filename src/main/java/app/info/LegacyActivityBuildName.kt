/*
 * Scans the given package's declared activities for the first name starting with the build prefix
 * and returns that name with the prefix removed, or null when none match.
 */
package app.info

import android.content.pm.PackageManager
import app.util4.getPackageInfoCompat

internal suspend fun LegacyActivityBuildName(
        msgdispatcher: InstalledAppsProviderImpl,
        msgsystem: String): String? {

    return msgdispatcher.context.packageManager.getPackageInfoCompat(
            msgsystem,
            PackageManager.GET_ACTIVITIES)
            .activities
            ?.firstOrNull { it.name.startsWith("com.ixtenix.identify.build.") }
            ?.name
            ?.replace("com.ixtenix.identify.build.", "")
}
