package ads7

import adsdi.AdsComponent
import app.util4.ActivityScopedCache

internal object AdsRegistry {
    /**
     * A single process-wide cache of per-activity ads components, keyed by activity.
     */
    @JvmField
    val listeners = ActivityScopedCache<AdsComponent>()
}
