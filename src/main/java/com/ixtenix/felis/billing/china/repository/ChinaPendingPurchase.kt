/*
 * Moshi-serialized pair of required, non-null strings: a product id and a transaction id.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ChinaPendingPurchase(
    @Json(name = "productId")
    val productId: String,
    @Json(name = "transactionId")
    val transactionId: String,
)
