/*
 * Holds one process-wide cache of UserStateProvider values, reachable through the object.
 */
package userstate

import app.userstate.UserStateProvider
import app.util4.ActivityScopedCache

object StateRegistry {
    val cache: ActivityScopedCache<UserStateProvider> = ActivityScopedCache()
}
