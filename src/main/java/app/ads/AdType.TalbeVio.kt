package app.ads

import android.app.Activity
import hp.a_2
import ads6.AdEventListener
import ads6.AdUnitsObserver

interface TalbeVio {
        /**
         * Unlike ZenmeVia, loadAd here accepts a null activity.
         */
        fun loadAd(activity: Activity?, eventListener: AdEventListener?)
        suspend fun prepareAd(): Any?
        suspend fun showAd(activity: Activity, observer: AdUnitsObserver): Any?
        @a_2
        val enabled: Boolean
        val placementId: String?
    }
