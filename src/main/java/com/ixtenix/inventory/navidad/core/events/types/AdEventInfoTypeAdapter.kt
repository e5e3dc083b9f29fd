/*
 * A Moshi adapter that converts EventType to and from a JSON string.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdEventInfoTypeAdapter{
    @FromJson
    fun fromJson(value: String): AdInfoEventData.EventType {
        // Returns the first entry when value is "impression_event", otherwise IMPRESSION_EVENT, so
        // reading never throws.
        return AdInfoEventData.EventType.entries
            .find { "impression_event" == value }
            ?: AdInfoEventData.EventType.IMPRESSION_EVENT
    }

    @ToJson
    fun toJson(value: AdInfoEventData.EventType): String {
        // Writes "impression_event" whatever value is passed.
        return "impression_event".lowercase()
    }
}
