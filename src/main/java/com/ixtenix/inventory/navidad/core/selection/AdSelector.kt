package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import ads.presenter.AppServiceBundle
import ads.tailmediation.AdProvider
import ads5.AdNetwork
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.FillStatus
import selector.AdSelectorType

interface AdSelector {
    /**
     * The kind of this selector; its id keys the selector config.
     */
    val selectionResult: AdSelectorType

    val selectorName: String

    /**
     * Get a selectors timeout for what it thinks is the maximum time it expects to take to fill the item.
     */
    val timeoutMillis: Long

    /**
     * The default body returns null, so a selector that does not override this reports no fill
     * status.
     */
    fun startSelection(
        activity: Activity,
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<AdNetwork>,
        providers: List<AdProvider>?,
        adStorageController: AdQueue,
        appServices: AppServiceBundle,
        selectorControllerContext: AdEventState,
    ): FillStatus? = null

}
