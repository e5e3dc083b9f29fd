/*
 * Holds three optional strings decoded from JSON; each is null when its key is absent.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Url(
    @Json(name = "langId") val langId: String? = null,
    @Json(name = "privacy") val privacy: String? = null,
    @Json(name = "legIntClaim") val legIntClaim: String? = null,
)
