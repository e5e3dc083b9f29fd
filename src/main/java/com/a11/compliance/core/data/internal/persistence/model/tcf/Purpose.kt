/*
 * Holds one purpose decoded from JSON. id and name are required; an absent description defaults to
 * null and absent illustrations to an empty list.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Purpose(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "illustrations") val illustrations: List<String> = emptyList(),
)
