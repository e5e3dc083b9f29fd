/*
 * Holds one shared ActivityScopedCache of GameServices instances.
 */
package app.gameservices

import app.util4.ActivityScopedCache

object GameServicesRegistry {
    val registry: ActivityScopedCache<GameServices> = ActivityScopedCache()
}
