package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * OpenRTB bid request; RtbRequestBuilder fills it in place.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RtbRequest(
    @Json(name = "id") var id: String? = null,
    @Json(name = "test") var test: Int? = null,
    @Json(name = "tmax") var maxExchangeTimeMillis: Int? = null,
    @Json(name = "app") var app: Map<String, Any?>? = null,
    @Json(name = "device") var device: Map<String, Any?>? = null,
    @Json(name = "ext") var extension: Map<String, Any?>? = null,
    @Json(name = "imp") var impressions: List<Impression>? = null,
    @Json(name = "user") var user: Map<String, Any?>? = null,
    @Json(name = "regs") var regulations: Map<String, Any?>? = null,
    @Json(name = "source") var source: Map<String, Any?>? = null,
    @Json(name = "site") var site: Map<String, Any?>? = null,
    @Json(name = "at") var auctionType: Int? = null,
    @Json(name = "wseat") var seatsWhiteList: Set<String>? = null,
    @Json(name = "bseat") var seatsBlackList: Set<String>? = null,
    @Json(name = "allimps") var allImpressions: Int? = null,
    @Json(name = "cur") var allowedCurrencies: Set<String>? = null,
    @Json(name = "wlang") var languageWhiteList: Set<String>? = null,
    @Json(name = "bcat") var blockedCategories: Set<String>? = null,
    @Json(name = "badv") var blockedAdvertisersByDomain: Set<String>? = null,
    @Json(name = "bapp") var blockedApplications: Set<String>? = null,
)
