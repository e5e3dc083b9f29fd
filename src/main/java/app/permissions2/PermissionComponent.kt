package app.permissions2

import androidx.lifecycle.LifecycleCoroutineScope
import app.bootstrap.AppServices
import app.permissions.PermissionRepository
import com.ixtenix.felis.permissions.PermissionDialogController
import com.ixtenix.felis.permissions.PermissionRequesterImpl

/**
 * Builds each activity's permission requester from the application's services: the session that
 * resets the request counts, the app preferences and the storage dispatcher they are read on.
 */
class PermissionComponent : PermissionCheckerProvider {
    override val factory: PermissionCheckerFactory = object : PermissionCheckerFactory {
        override fun create(scope: LifecycleCoroutineScope): PermissionRequesterImpl {
            val services = AppServices.instance
            return PermissionRequesterImpl(
                PermissionDialogController(),
                PermissionRepository(services.session, services.settings.sharedPreferences, services.dispatchers),
                services.accountStore,
                scope
            )
        }
    }
}
