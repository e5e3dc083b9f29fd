package adformat

import app.ads.AdType
import com.ixtenix.inventory.api.core.AdUnits

/**
 * The ad format of a unit as the display controllers and the manual news name it: an entry of
 * [AdType]. Java callers reach it through `AdFormat.Companion`.
 */
class AdFormat private constructor() {
    companion object {
        @JvmField
        val MANUAL_NEWS = AdType.MANUAL_NEWS

        /** The format the unit shows. */
        fun from(adUnits: AdUnits): AdType = adUnits.type
    }
}
