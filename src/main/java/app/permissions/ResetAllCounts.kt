package app.permissions

import androidx.core.content.edit
import com.ixtenix.felis.permissions.Permission
import common.LoadingViewUtils
import kotlinx.coroutines.withContext

/**
 * Clears both the in-session and the stored request count of [permission].
 */
suspend fun PermissionRepository.resetAllCounts(permission: Permission) {
    withContext(storageDispatcher) {
        // Clears the in-memory session count as well as the stored one.
        requestCounts.remove(permission.manifestPermission)
        val key = LoadingViewUtils.requestCountKey(permission)
        val preferences = preferences.get()
        preferences.edit {
            // Removing the key makes later reads fall back to 0.
            remove(key)
        }
    }
}
