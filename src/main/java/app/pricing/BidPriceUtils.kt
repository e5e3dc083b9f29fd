package app.pricing

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Prices of the bids an adapter renders.
 */
object BidPriceUtils {
    /** The price of the last bid on the adapter's request, null without one. */
    @JvmStatic
    fun extractBidPrice(adapter: AdAdapter): Double? = adapter.getAdRequest()?.lastBidder?.price
}
