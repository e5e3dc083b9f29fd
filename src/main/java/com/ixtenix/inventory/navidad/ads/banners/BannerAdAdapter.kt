package com.ixtenix.inventory.navidad.ads.banners

import android.app.Activity
import android.view.View
import app.ads.DisplayMode
import app.ads3.AdEventListener
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Banner ad adapter.
 */
internal interface BannerAdAdapter : AdAdapter {

    /**
     * Retrieve ad view.
     */
    fun getAdView(adEventListener: AdEventListener): View

    /**
     * Get adapter refresh interval
     */
    fun getRefreshInterval(): Long

    /**
     * Get adapter refresh timeout
     */
    fun getRefreshTimeout(): Long

    /**
     * Get the ad container for the given activity.
     */
    fun getContainer(activity: Activity): DisplayMode

    /**
     * Get the ad layout for the given activity.
     */
    fun getBannerLayout(activity: Activity): DisplayMode
}
