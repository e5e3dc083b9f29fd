/*
 * Reads the persisted request count for a permission on the storage dispatcher, under that
 * permission's own key, and yields 0 when nothing was stored yet.
 */
package app.permissions

import com.ixtenix.felis.permissions.Permission
import common.LoadingViewUtils
import kotlinx.coroutines.withContext

/**
 * Reads the stored number of system requests for [permission].
 */
suspend fun PermissionRepository.getSystemPermissionRequestCount(permission: Permission): Int {
    return withContext(storageDispatcher) {
        val key = LoadingViewUtils.requestCountKey(permission)
        val preferences = preferences.get()
        val count = preferences.getInt(key, 0)
        count
    }
}
