/*
 * Holds three required strings, which Moshi maps to and from JSON fields of the same names through
 * a generated adapter.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecificSharedPreference(
    @Json(name = "key") val key: String,
    @Json(name = "group") val group: String,
    @Json(name = "valueClass") val valueClass: String
) {
    companion object
}
