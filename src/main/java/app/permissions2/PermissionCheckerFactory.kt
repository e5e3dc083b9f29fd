package app.permissions2

import androidx.lifecycle.u_2
import com.ixtenix.felis.permissions.PermissionRequesterImpl

/**
 * Builds a PermissionRequesterImpl for a given refresh reason.
 */
interface PermissionCheckerFactory {
    /**
     * Creates a PermissionRequesterImpl for the given [refreshReason].
     */
    fun createChecker(refreshReason: u_2): PermissionRequesterImpl
}
