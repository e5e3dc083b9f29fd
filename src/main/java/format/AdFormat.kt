package format

import app.ads.AdType
import com.ixtenix.inventory.api.core.AdUnits
import logging.LogMarker

/**
 * The parts of the ads code by format, each with the marker it logs under.
 */
enum class AdFormat {
    COMMON;

    @JvmField
    val marker = LogMarker(name)

    companion object {
        /** The format of the unit being shown: InterstitialAdapterImpl announces each show here. */
        fun onShow(adUnits: AdUnits): AdType = adUnits.type
    }
}
