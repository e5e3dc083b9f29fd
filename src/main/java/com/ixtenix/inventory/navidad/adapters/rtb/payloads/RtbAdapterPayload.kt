/*
 * Holds an RTB adapter's settings, parsed from JSON whose keys are short codes, and can turn them
 * back into a map under those same codes. The keys in toMap match the @Json names, so a map built
 * from it uses the serialized keys. Every field is nullable. All default to null except
 * priceThreshold, which defaults to 0.0. Only bidders, priceTarget and isDataSharingAllowed are
 * var, so they can be changed after parsing.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest

@JsonClass(generateAdapter = true)
@Keep
data class RtbAdapterPayload(
    @Json(name = "t")
    val isTestMode: Boolean? = null,
    @Json(name = "rSU")
    val serverUrl: String? = null,
    @Json(name = "vPs")
    val hbValidPeriodSeconds: Int? = null,
    @Json(name = "aRT")
    val adRequestTimeoutSeconds: Int? = null,
    @Json(name = "bCs")
    var bidders: Map<String, RtbBidderPayload>? = null,
    @Json(name = "kvtT")
    val priceThreshold: Double? = 0.0,
    @Json(name = "pT")
    var priceTarget: String? = null,
    @Json(name = "bR")
    val openRtbRequest: RtbRequest? = null,
    @Json(name = "omE")
    val isOmEnabled: Boolean? = null,
    @Json(name = "aDS")
    var isDataSharingAllowed: Boolean? = null,
    @Json(name = "cR")
    val contentRating: Map<String, List<Int>>? = null,
    @Json(name = "cRD")
    val contentRatingDefault: String? = null,
    @Json(name = "iTs")
    val requestImpressionTypes: List<RtbRequestImpressionTypes>? = null,
    @Json(name = "rV")
    val rendererVersion: String? = null,
    @Json(name = "dAB")
    val disableAdaptiveBannerAdSize: Boolean? = null,
    @Json(name = "fPDE")
    val firstPartyDataEnabled: Boolean? = null
) {
    // Serialized keys mapped to their values; entries with null values are left out.
    fun toMap() = mapOf(
        "vPs" to hbValidPeriodSeconds,
        "rSU" to serverUrl,
        "bCs" to bidders,
        "bR" to openRtbRequest,
        "omE" to isOmEnabled,
        "iTs" to requestImpressionTypes,
        "pT" to priceTarget,
        "kvtT" to priceThreshold,
        "aRT" to adRequestTimeoutSeconds,
        "aDS" to isDataSharingAllowed,
        "cR" to contentRating,
        "cRD" to contentRatingDefault,
        "t" to isTestMode,
        "rV" to rendererVersion,
        "dAB" to disableAdaptiveBannerAdSize,
        "fPDE" to firstPartyDataEnabled
    ).mapNotNull { entry -> entry.value?.let { entry.key to it } }.toMap()

    /**
     * The companion is empty and gives a receiver for companion extension functions.
     */
    companion object
}
