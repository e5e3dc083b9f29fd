/*
 * Holds a process-wide tally per ad unit and sums the tallies of all units sharing one ad type.
 */
package app.inventory.network

import app.ads.AdType
import com.ixtenix.inventory.api.core.AdUnits

object AdUnitCounter {

    private val adUnitCounts: Lazy<MutableMap<AdUnits, Int>> =
        lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = ::mutableMapOf)

    fun countByType(adType: AdType): Int = adUnitCounts.value.toMap()
        .filterKeys { it.type == adType }.values.sum()

    fun increment(adUnit: AdUnits) {
        // Absent units start at 1.
        adUnitCounts.value[adUnit] = adUnitCounts.value[adUnit]?.inc() ?: 1
    }
}
