package com.ixtenix.inventory.navidad

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import com.ixtenix.inventory.api.core.AdIconData

/**
 * The contracts of the ad formats that the SDK hands out for the news and the game wall (the ads
 * registry builds them, AdsApi's members forward to them). Written from their implementers
 * (`ads.talbevio.TalbeVioAdType`, `ads.talbevio.ZenmeViaAdUnit`): loading reports to an
 * [AdUnitsObserver], showing to an [AdEventListener], as in AdsApi.
 */
interface AdType {

    /** Manual news (the news button). */
    interface TalbeVio {
        @Deprecated("Use prepareAd()")
        val enabled: Boolean
        suspend fun prepareAd(): Boolean
        suspend fun loadAd(activity: Activity, callback: AdUnitsObserver)
        fun showAd(activity: Activity, callback: AdEventListener)
        fun getPlacementId(): String?
    }

    /** Auto news. */
    interface ZenmeVia {
        @Deprecated("Use isEnabled()")
        val enabled: Boolean
        suspend fun isEnabled(): Boolean
        suspend fun isLoadOnFirstSession(): Boolean
        suspend fun loadAd(activity: Activity?, listener: AdUnitsObserver?)
        fun showAd(activity: Activity?, o7AdsShowCallback: AdEventListener)
    }

    /** The game-wall grid. Both the list and each of its entries may be null. */
    interface GameWallGrid {
        val adIcons: List<AdIconData?>
        suspend fun loadAd(activity: Activity, callback: AdUnitsObserver)
        fun showAd(activity: Activity, callback: AdEventListener)
    }
}
