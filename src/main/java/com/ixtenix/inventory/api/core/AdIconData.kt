/*
 * Holds an ad's id, icon URL and name; @Keep protects the class from shrinking.
 */
package com.ixtenix.inventory.api.core

import androidx.annotation.Keep

@Keep
data class AdIconData(
        var adId: String,
        val iconUrl: String,
        val name: String
)
