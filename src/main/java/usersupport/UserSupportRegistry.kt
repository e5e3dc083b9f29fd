package usersupport

import app.usersupport2.UserSupportService
import app.util4.ActivityScopedCache

/**
 * Process-wide singleton, so every caller shares this one service cache.
 */
object UserSupportRegistry {
    val registry = ActivityScopedCache<UserSupportService>()
}
