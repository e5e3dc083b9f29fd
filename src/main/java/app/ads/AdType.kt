package app.ads

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import com.ixtenix.inventory.api.core.AdIconData

/**
 * Ad formats the mediation knows. Written from its callers (the registries switch on these names);
 * the format-specific contracts stand nested in it.
 */
enum class AdType(val typeName: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    MREC("mrec"),
    REWARDED_INTERSTITIAL("rewarded-interstitial"),
    NATIVE("native"),
    VIDEO("video"),
    APP_OPEN("app-open"),
    OFFERWALL("offerwall"),
    SPLASH("splash"),
    DREAM_BUBBLE("ixbevan"),
    AUTO_NEWS("zenmevia"),
    MANUAL_NEWS("talbevio");

    interface GameWallGrid {
        /**
         * Both the list and each of its entries may be null.
         */
        val adIcons: List<AdIconData?>?
        fun loadAd(activity: Activity, eventListener: AdEventListener?)
        suspend fun showAd(activity: Activity, observer: AdUnitsObserver): Any?
    }

    interface TalbeVio {
        /**
         * Unlike ZenmeVia, loadAd here accepts a null activity.
         */
        fun loadAd(activity: Activity?, eventListener: AdEventListener?)
        suspend fun prepareAd(): Any?
        suspend fun showAd(activity: Activity, observer: AdUnitsObserver): Any?
        val enabled: Boolean
        val placementId: String?
    }

    /**
     * Auto news contract. Prepare, show and the first-session check suspend; isLoadOnFirstSession may
     * also return null.
     */
    interface ZenmeVia {
        suspend fun prepareAd(): Any?
        fun loadAd(activity: Activity, eventListener: AdEventListener?)
        suspend fun showAd(activity: Activity, observer: AdUnitsObserver): Any?
        suspend fun isLoadOnFirstSession(): Boolean?
        val enabled: Boolean
    }
}
