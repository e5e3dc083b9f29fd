package app.permissions2

import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.felis.permissions.PermissionRequesterImpl

/**
 * Builds a PermissionRequesterImpl for an activity's lifecycle scope.
 */
interface PermissionCheckerFactory {
    /**
     * Creates a PermissionRequesterImpl working in [scope].
     */
    fun create(scope: LifecycleCoroutineScope): PermissionRequesterImpl
}
