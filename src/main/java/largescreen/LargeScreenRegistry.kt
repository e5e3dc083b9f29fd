package largescreen

import app.util4.ActivityScopedCache

/**
 * Holds one optional LargeScreenView per activity in an activity-scoped cache.
 */
internal object LargeScreenRegistry {
    @JvmField
    val listeners = ActivityScopedCache<LargeScreenView?>()
}
