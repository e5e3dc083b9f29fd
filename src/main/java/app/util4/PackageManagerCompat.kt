/*
 * Lets callers pass plain int flags to PackageManager lookups on every SDK level. From SDK 33 the
 * flags are widened to Long and wrapped in the typed flag objects; below it the int overloads are
 * called. No function catches anything, so a lookup result or exception, such as
 * NameNotFoundException for an unknown package, reaches the caller unchanged.
 */
package app.util4

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * Flags default to 0, so only the basic record is requested.
 */
@SuppressLint("NewApi")
fun PackageManager.getApplicationInfoCompat(
    packageName: String,
    flags: Int = 0
): ApplicationInfo {
    return if (Build.VERSION.SDK_INT >= 33) {
        getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        getApplicationInfo(packageName, flags)
    }
}

@SuppressLint("NewApi")
fun PackageManager.getPackageInfoCompat(
    packageName: String,
    flags: Int = 0
): PackageInfo {
    return if (Build.VERSION.SDK_INT >= 33) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }
}

@SuppressLint("NewApi")
fun PackageManager.queryIntentActivitiesCompat(
    intent: Intent,
    flags: Int = 0
): List<ResolveInfo> {
    return if (Build.VERSION.SDK_INT >= 33) {
        queryIntentActivities(
            intent,
            PackageManager.ResolveInfoFlags.of(flags.toLong())
        )
    } else {
        queryIntentActivities(
            intent,
            flags
        )
    }
}

@SuppressLint("NewApi")
fun PackageManager.getActivityInfoCompat(
    context: Context,
    activityClass: Class<*>,
    flags: Int = 0
): ActivityInfo {
    // The component name uses the context's package name and the given class, so the lookup
    // targets that activity within the context's own package.
    val componentName = ComponentName(context, activityClass)
    return if (Build.VERSION.SDK_INT >= 33) {
        getActivityInfo(
            componentName,
            PackageManager.ComponentInfoFlags.of(flags.toLong())
        )
    } else {
        @Suppress("DEPRECATION")
        getActivityInfo(
            componentName,
            flags
        )
    }
}
