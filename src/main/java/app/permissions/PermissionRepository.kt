/*
 * Keeps in-memory request counts per permission, keyed by manifest permission string. It also
 * holds the lazily obtained preferences and the dispatcher that the storage extension functions
 * use.
 */
package app.permissions

import android.content.SharedPreferences
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.permissions.Permission
import kotlinx.coroutines.CoroutineDispatcher
import java.util.HashMap

class PermissionRepository(
    session: Session,
    val preferences: dagger.Lazy<SharedPreferences>,
    val storageDispatcher: CoroutineDispatcher
) {

    val requestCounts = HashMap<String, Int>()

    init {
        // Request counts are kept per session
        session.addListener(object : Session.Listener {
            override fun onNewSession() {
                requestCounts.clear()
            }
        })
    }

    fun recordRequest(permission: Permission) {
        // A permission not seen yet starts from 0, so its first call stores 1.
        val intCount = requestCounts[permission.manifestPermission] ?: 0
        requestCounts[permission.manifestPermission] = intCount + 1
    }

    fun getRequestCount(permission: Permission): Int = requestCounts[permission.manifestPermission] ?: 0

}
