/*
 * Holds one banner entry read from JSON: an id, a title and a url, all strings, under the short
 * keys id, t and u.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativePrivacyPolicyBannerData(@Json(name = "id") val id: String,
                                         @Json(name = "t") val title: String,
                                         @Json(name = "u") val url: String)
