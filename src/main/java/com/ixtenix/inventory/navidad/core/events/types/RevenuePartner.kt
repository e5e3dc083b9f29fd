package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.BidSource
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PriceAccuracy

/**
 * Who earned an impression's revenue, by how the price was known and where the bid came from.
 * Written from the ad-info builder, which picks the entry matching both and falls back to
 * [PARTNER_UNKNOWN].
 */
enum class RevenuePartner(val id: Long, val accuracy: PriceAccuracy?, val source: BidSource?) {
    PARTNER_UNKNOWN(0, null, null),
    O7HB_PRECISE(1, PriceAccuracy.PRECISE, BidSource.O7HB),
    O7RANKS_ESTIMATED(2, PriceAccuracy.ESTIMATED, BidSource.O7RANKS),
    PARTNER_PRECISE(3, PriceAccuracy.PRECISE, BidSource.PARTNER),
    PARTNER_ESTIMATED(4, PriceAccuracy.ESTIMATED, BidSource.PARTNER);

    companion object {
        @JvmField
        val partners: List<RevenuePartner> = entries
    }
}
