/*
 * Uses the PackageInfoFlags overload on API 33 and up, with flags widened to Long, and the
 * deprecated int overload below that.
 */
package app.compliance3

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

@Suppress("DEPRECATION")
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(
            packageName,
            PackageManager.PackageInfoFlags.of(flags.toLong())
        )
    } else {
        getPackageInfo(packageName, flags)
    }
}
