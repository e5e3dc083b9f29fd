package ad.selection

import com.ixtenix.inventory.api.core.AdUnits

/**
 * The mediation that an ad unit's latest selector ran with, by the names of its adapters.
 */
enum class MediationType {
    LEVELPLAY,
    MAX,
    O7,
}

/**
 * Last mediation type per ad unit, recorded by each selector run.
 */
object MediationRegistry {
    val sharedLazy: Lazy<MutableMap<AdUnits, MediationType>> = lazy { java.util.concurrent.ConcurrentHashMap() }
}
