/*
 * Moshi-serialized record of four JSON strings: appId and paymentProvider must be present and
 * non-null, while cpOrderId and uid may be null or absent.
 */
package com.ixtenix.felis.billing.china.helper

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class VerificationStoreData(
    @Json(name = "appId")
    val appId: String,
    @Json(name = "cpOrderId")
    val cpOrderId: String?,
    @Json(name = "uid")
    val uid: String?,
    @Json(name = "paymentProvider")
    val paymentProvider: String,
)
