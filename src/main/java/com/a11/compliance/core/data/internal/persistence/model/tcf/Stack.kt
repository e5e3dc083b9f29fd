/*
 * Holds one stack decoded from JSON. Only id is required; absent purposes and specialFeatures
 * default to empty lists, and absent name and description to null.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Stack(
    @Json(name = "id") val id: Int,
    @Json(name = "purposes") val purposes: List<Int> = emptyList(),
    @Json(name = "specialFeatures") val specialFeatures: List<Int> = emptyList(),
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
)
