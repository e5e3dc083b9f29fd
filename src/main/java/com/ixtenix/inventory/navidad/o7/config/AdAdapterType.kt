/*
 * Lists the ad adapter kinds, each paired with the systemName string that identifies it, and
 * resolves a string back to a kind.
 */
package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Enum catalogue for possible adapter types.
 */
@Keep
@JsonClass(generateAdapter = false)
enum class AdAdapterType(val systemName: String) {
    REWARDED_INTERSTITIAL("rewarded-interstitial"),
    NATIVE_BANNER("native-banner"),
    VIDEO("video"),
    INTERSTITIAL("interstitial"),
    DREAM_BUBBLE("ixbevan"),
    AUTO_NEWS("zenmevia"),
    MANUAL_NEWS("talbevio");

    companion object {
        /**
         * Returns null for a null or unmatched string, including a call with no argument; values()
         * builds a new array on each call, and the first match wins.
         */
        fun fromString(s: String? = null): AdAdapterType? {
            // Case-insensitive lookup by system name
            return values().find {
                it.systemName.equals(s, true)
            }
        }
    }
}
