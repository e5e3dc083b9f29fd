package com.ixtenix.inventory.navidad.adapters.rtb

import android.app.Activity
import app.ads.CreativeApi

/**
 * Adapters use this to add their own fields to an RTB bid request.
 */
interface RtbDataConsumerAdapter {

    /**
     * Adapters that don't override this report no creative APIs.
     */
    fun getCreativeApis(): CreativeApi? = null

    /**
     * Collects the adapter's own data to be posted as part of the RTB bid request.
     *
     * @return Map of (dataKey, dataValue) keys consisting of adapter custom data that will be sent to backend
     */
    suspend fun collectRtbData(activity: Activity): Map<String, Any>
}
