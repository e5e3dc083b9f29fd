/*
 * Moshi converter between BidType and its JSON string form.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BidTypeAdapter {
    @FromJson
    fun fromJson(value: String): BidType {
        // Matching against each value ignores case, and an unknown string becomes MRAID rather
        // than failing.
        return BidType.all.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: BidType.MRAID
    }

    @ToJson
    fun toJson(value: BidType): String = value.name
}
