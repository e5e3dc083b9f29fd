package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep

/**
 * Kind of creative a bid carries, which picks its renderer.
 */
@Keep
enum class BidType(val value: String) {
    MRAID("mraid"),
    VAST("vast");

    companion object {
        val all: List<BidType> = entries
    }
}
