/*
 * Reads a permission's persisted granted flag on the storage dispatcher, under its own key, and
 * yields false when it was never stored.
 */
package app.permissions

import com.ixtenix.felis.permissions.Permission
import common.LoadingViewUtils
import kotlinx.coroutines.withContext

/**
 * Reads the stored granted flag of [permission].
 */
suspend fun PermissionRepository.isSystemPermissionGranted(permission: Permission): Boolean {
    return withContext(storageDispatcher) {
        val key = LoadingViewUtils.grantedKey(permission)
        val preferences = preferences.get()
        preferences.getBoolean(key, false)
    }
}
