package ads7

import ads.ModuleSet
import app.util4.ActivityScopedCache

internal object AdsRegistry {
    /**
     * A single process-wide cache of ModuleSet values, keyed by activity.
     */
    val listeners = ActivityScopedCache<ModuleSet>()
}
