/*
 * Process-wide holder of an activity-scoped cache of UserSupportView instances.
 */
package usersupport.ui

import app.util4.ActivityScopedCache

object UserSupportViewRegistry {
    val registry = ActivityScopedCache<UserSupportView>()
}
