package app.ads

import android.app.Activity
import com.ixtenix.inventory.api.core.AdIconData
import ads6.AdEventListener
import ads6.AdUnitsObserver

interface GameWallGrid {
        /**
         * Both the list and each of its entries may be null.
         */
        val adIcons: List<AdIconData?>?
        fun loadAd(activity: Activity, eventListener: AdEventListener?)
        suspend fun showAd(activity: Activity, observer: AdUnitsObserver): Any?
    }
