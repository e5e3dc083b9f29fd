/*
 * Raises the persisted request count by one on the storage dispatcher: the current value is read,
 * with 0 if absent, then count + 1 is written back.
 */
package app.permissions

import androidx.core.content.edit
import com.ixtenix.felis.permissions.Permission
import common.LoadingViewUtils
import kotlinx.coroutines.withContext

/**
 * Increments the stored number of system requests for [permission].
 */
suspend fun PermissionRepository.increaseSystemPermissionRequestCount(permission: Permission) {
    withContext(storageDispatcher) {
        val key = LoadingViewUtils.requestCountKey(permission)
        val preferences = preferences.get()
        val count = preferences.getInt(key, 0)
        // The edit extension applies the change when the block returns, so a first call for a
        // permission stores 1.
        preferences.edit {
            putInt(key, count + 1)
        }
    }
}
