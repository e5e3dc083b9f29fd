package com.ixtenix.inventory.navidad.core.adapters

import android.app.Activity
import app.ads3.AdEventListener

/**
 * An adapter of a full-page format (interstitial, rewarded): loaded and shown with the listener
 * that hears its events.
 */
interface FullpageAdAdapter : AdAdapter {
    fun loadAd(activity: Activity, eventListener: AdEventListener)

    fun show(activity: Activity, adAdapterShowCallback: AdEventListener)
}
