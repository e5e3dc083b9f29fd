/*
 * A Moshi adapter that converts PriceAccuracy to and from a JSON string.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdEventInfoPricePrecisionAdapter{
    @FromJson
    fun fromJson(value: String): AdInfoEventData.PriceAccuracy {
        return AdInfoEventData.PriceAccuracy.fromString(value)
    }

    @ToJson
    fun toJson(value: AdInfoEventData.PriceAccuracy): String {
        // Writes the key in lowercase. Reading delegates entirely to PriceAccuracy.fromString.
        return value.key.lowercase()
    }
}
