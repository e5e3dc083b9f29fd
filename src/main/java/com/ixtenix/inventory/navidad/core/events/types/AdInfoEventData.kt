package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonClass

/**
 * The "ad-info" event's payload: what an impression earned and where the price came from.
 * Written from [AdInfoEventDataJsonAdapter] (names, order, defaults) and its billing-side builder.
 */
@JsonClass(generateAdapter = true)
data class AdInfoEventData(
    val adSelectorId: String,
    val requestId: Long,
    val revenuePartner: String? = null,
    val revenueSource: BidSource? = null,
    @Transient val details: RevenuePartner? = null,
    val priceCurrency: String? = null,
    val pricePrecision: PriceAccuracy? = null,
    val price: String? = null,
    val type: EventType,
    val ltv: String? = null,
    val sequence: Int? = null,
) {
    enum class PriceAccuracy(val key: String) {
        PRECISE("precise"),
        ESTIMATED("estimated");

        companion object {
            @JvmStatic
            fun fromString(value: String?): PriceAccuracy =
                entries.first { it.key.equals(value, ignoreCase = true) }

            /** Null for a missing or unknown precision. */
            @JvmStatic
            fun from(value: String?): PriceAccuracy? =
                entries.firstOrNull { it.key.equals(value, ignoreCase = true) }
        }
    }

    enum class BidSource(val key: String) {
        O7HB("o7hb"),
        O7RANKS("o7ranks"),
        PARTNER("partner"),
    }

    enum class EventType {
        IMPRESSION_EVENT,
    }
}
