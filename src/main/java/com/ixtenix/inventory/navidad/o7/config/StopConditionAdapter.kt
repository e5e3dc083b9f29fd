/*
 * Moshi adapter that writes a StopCondition as its constant name and reads names ignoring case,
 * yielding null when no constant matches.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class StopConditionAdapter {
    @FromJson
    fun fromJson(value: String): StopCondition? {
        return StopCondition.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }

    @ToJson
    fun toJson(value: StopCondition): String {
        return value.name
    }
}
