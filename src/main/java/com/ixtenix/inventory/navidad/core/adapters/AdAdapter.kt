package com.ixtenix.inventory.navidad.core.adapters

import android.app.Activity
import app.ads.bidding.AdEventListener
import ads.tailmediation.AdProvider
import app.adfilter.AdFilter
import app.ads.queue.ResultState
import ad.selection.SelectionRequest
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfo

/**
 * Base ad adapter.
 */
interface AdAdapter {

    /**
     * Initialise this ad adapter.
     */
    fun initialize(activity: Activity)

    /**
     * No-op by default, so only adapters that take part in header bidding need to override it.
     */
    fun configureHeaderBiddingPrivacy(activity: Activity) {}

    /**
     * All assigned units of this adapter
     */
    fun getAdUnits(): List<ResultState>

    /**
     * All pending units of this adapter
     */
    fun getPendingUnits(): List<ResultState>

    /**
     * Current selection request of this adapter
     */
    fun getAdRequest(): SelectionRequest?

    /**
     * Replaces the request that getAdRequest returns afterwards.
     */
    fun setAdRequest(request: SelectionRequest?)

    /**
     * Gives strategy corresponding with given [SelectionRequest]
     */
    fun getStrategy(request: SelectionRequest?): AdFilter?

    /**
     * Retrieve adapter settings
     */
    fun getAdSettings(): AdEventListener

    /**
     * Extra attributes of ad adapter.
     *
     * @return Map of extra attributes.
     */
    fun getExtras(): Map<String, Any?>

    /**
     * Empty by default, so adapters without callback parameters need not override it.
     */
    fun getCallbackParameters(): Map<String, String> = emptyMap()

    /**
     * Time to perform a timeout on a request.
     *
     * @return timeout in millis.
     */
    fun getTimeoutMillis(): Long

    /**
     * Should we perform mediation?
     *
     * @return <b>true</b> if mediation should be performed, otherwise false.
     */
    fun shouldMediate(): Boolean = false

    /**
     * Load an ad for [request]; [provider] is told of the result.
     */
    fun start(provider: AdProvider?, activity: Activity, request: SelectionRequest?)

    /**
     * Whether a loaded ad is ready to show.
     */
    fun isReady(): Boolean

    /**
     * Drops the load state so the adapter can load again.
     */
    fun reset()

    /**
     * Clean up and release any resources.
     */
    fun destroy()

    /**
     * Retrieve ad information.
     */
    fun getAdInfo(): AdInfo

    /**
     * @return - adUnitId which will be used for requesting ad
     */
    fun getAdUnitId(): String

    /**
     * Retrieve mediation specific request parameters.
     *
     * @return parameters as a HashMap.
     */
    fun getCustomParameters(): HashMap<String, Any>

    /**
     * price floor of the adapter
     */
    fun getPriceFloor(): Double?

    /**
     * bid price of the adapter
     */
    fun getBidPrice(): Double?

    /**
     * Sets the bid price of the adapter
     */
    fun setBidPrice(newPrice: Double?)

    /**
     * Sets the bid price that getBidPrice returns
     */
    fun setPrice(price: Double?)

    /**
     * Sets the priority of the adapter
     */
    fun setPriority(newPriority: Int)

    /**
     * Priority of the adapter, as set by setPriority
     */
    fun getPriority(): Int

    /**
     * Sets the price floor of the adapter
     */
    fun setFloorPrice(newFloorPrice: Double?)

    /**
     * revenue of the adapter
     */
    fun getRevenue(): Double?

    /**
     * network name of the adapter
     */
    fun getNetworkName(): String

    /**
     * Gives configuration for the given ad units
     */
    fun getBlockingFilter(adUnits: AdUnits?): AdFilter?
}
