/*
 * A Moshi adapter that converts BidSource to and from a JSON string.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdEventInfoRevenueSourceAdapter{
    @FromJson
    fun fromJson(value: String): AdInfoEventData.BidSource {
        // This is an exact, case-sensitive match on key. An unmatched string throws
        // NoSuchElementException.
        return AdInfoEventData.BidSource.entries.first { it.key == (value) }
    }

    @ToJson
    fun toJson(value: AdInfoEventData.BidSource): String {
        return value.key.lowercase()
    }
}
