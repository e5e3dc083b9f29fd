package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Moshi reads this through OverflowJsonAdapter. */
@JsonClass(generateAdapter = true)
data class Overflow(
    @Json(name = "httpGetLimit") val httpGetLimit: Int? = null,
)
