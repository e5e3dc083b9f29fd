package app.ads

import android.app.Activity
import hp.a_2
import ads6.AdEventListener
import ads6.AdUnitsObserver

/**
 * Auto news contract. Prepare, show and the first-session check suspend; isLoadOnFirstSession may
 * also return null.
 */
interface ZenmeVia {
        suspend fun prepareAd(): Any?
        fun loadAd(activity: Activity, eventListener: AdEventListener?)
        suspend fun showAd(activity: Activity, observer: AdUnitsObserver): Any?
        suspend fun isLoadOnFirstSession(): Boolean?
        @a_2
        val enabled: Boolean
    }
