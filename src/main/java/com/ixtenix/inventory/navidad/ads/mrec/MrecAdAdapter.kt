package com.ixtenix.inventory.navidad.ads.mrec

import android.view.View
import app.ads3.AdEventListener
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Mrec ad adapter.
 */
internal interface MrecAdAdapter : AdAdapter {

    /**
     * Retrieve ad view.
     */
    fun getAdView(adEventListener: AdEventListener): View

    /**
     * Reset the ad view.
     */
    fun resetView()
}
