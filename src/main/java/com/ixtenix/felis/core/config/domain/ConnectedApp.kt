/*
 * Holds one connected app entry, read from and written to JSON by Moshi.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectedApp(
    val appId: String,
    val iconUrl: String?,
    val name: String,
    val autoConnect: Boolean,
)
