package app.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixtenix.felis.permissions.Permission
import app.felis.di.ComponentLocator

/**
 * Some permissions are treated as granted or denied without asking the system: the first one is
 * denied when the "camera" feature isn't allowed, others count as granted on some SDK levels.
 * Otherwise the system permission state decides.
 */
internal fun Context.isPermissionGranted(permission: Permission): Boolean {
    // Keyed on ordinal, so reordering Permission entries changes which rule applies; null falls
    // through to the system check.
    val sdkGranted = when (permission.ordinal) {
        0 -> {
            // Denied outright here, even if the system permission is granted.
            if (!ComponentLocator.countryManager.deviceInfo.hasSystemFeature("camera")) {
                false
            } else {
                null
            }
        }
        2 -> {
            // Ordinal 2 counts as granted below SDK 33, ordinal 4 above SDK 28.
            if (Build.VERSION.SDK_INT < 33) {
                true
            } else {
                null
            }
        }
        4 -> {
            if (Build.VERSION.SDK_INT > 28) {
                true
            } else {
                null
            }
        }
        else -> null
    }
    if (sdkGranted != null) {
        return sdkGranted
    }
    return ContextCompat.checkSelfPermission(this, permission.manifestPermission) == PackageManager.PERMISSION_GRANTED
}
