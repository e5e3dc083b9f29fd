/*
 * Process-wide holder of an activity-scoped cache of UserSupportInjector instances.
 */
package usersupport

import app.usersupport2.UserSupportInjector
import app.util4.ActivityScopedCache

object UserSupportRegistry {
    val registry = ActivityScopedCache<UserSupportInjector>()
}
