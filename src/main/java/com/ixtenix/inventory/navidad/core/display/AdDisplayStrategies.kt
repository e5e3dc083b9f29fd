/*
 * Names the ad display strategies and looks them up by name.
 */
package com.ixtenix.inventory.navidad.core.display

import androidx.annotation.Keep

@Keep
internal enum class AdDisplayStrategies(val id: String) {
    BEST_RANK(id = "best-rank");

    companion object {

        /**
         * Matches the constant name, not id: "best_rank" matches, while "best-rank" makes first
         * throw NoSuchElementException.
         */
        fun fromName(value: String): AdDisplayStrategies {
            return values().first {
                it.name.equals(value, ignoreCase = true)
            }
        }
    }
}
