package common

import com.ixtenix.felis.permissions.Permission

/**
 * Preference keys of the stored permission state.
 */
object LoadingViewUtils {
    fun requestCountKey(permission: Permission) = "permission.${permission.permissionId}.requestCount"

    fun grantedKey(permission: Permission) = "permission.${permission.permissionId}.granted"
}
