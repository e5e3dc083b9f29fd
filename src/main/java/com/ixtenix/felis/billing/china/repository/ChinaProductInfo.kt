/*
 * Moshi-serialized product record of four required strings; price is kept as text, and dashboardId
 * and productName map to the keys dashboard_id and name.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ChinaProductInfo(
    @Json(name = "id")
    val id: String,
    @Json(name = "dashboard_id")
    val dashboardId: String,
    @Json(name = "name")
    val productName: String,
    @Json(name = "price")
    val price: String,
)
