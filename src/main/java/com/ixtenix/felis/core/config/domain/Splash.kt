/*
 * Holds an optional loadWaitTime; it is null when the JSON omits the key or sets it to null.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Splash(
    val loadWaitTime: Long?
)
