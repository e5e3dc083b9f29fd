/*
 * Persists a permission's granted flag on the storage dispatcher under its own key, overwriting
 * any earlier value. isSystemPermissionGranted reads the same key.
 */
package app.permissions

import androidx.core.content.edit
import com.ixtenix.felis.permissions.Permission
import common.LoadingViewUtils
import kotlinx.coroutines.withContext

/**
 * Stores the granted flag of [permission].
 */
suspend fun PermissionRepository.setSystemPermissionGranted(permission: Permission, isGranted: Boolean) {
    withContext(storageDispatcher) {
        val key = LoadingViewUtils.grantedKey(permission)
        preferences.get().edit {
            putBoolean(key, isGranted)
        }
    }
}
