/*
 * Holds one offer entry read from JSON config: required id, app ids, URLs and name, optional media
 * and tracking strings, and videoCap defaulting to 2.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Offer(
    val id: Int,
    val appId: String,
    val advertisedAppIdPrefix: String,
    val actionUrl: String,
    val clickUrl: String,
    val iconUrl: String?,
    val videoUrl: String?,
    val videoCap: Int? = 2,
    val videoCreativeUrl: String?,
    val name: String,
    val badgeType: String?,
    val impressionUrl: String?,
    val signature: String?,
    val payload: String?
)
