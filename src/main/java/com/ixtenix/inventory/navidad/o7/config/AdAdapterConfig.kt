package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Collections
import kotlin.time.Duration

/**
 * Moshi reads the short JSON keys. Any key missing from the payload takes the default shown, so an
 * empty object still builds a config.
 */
@JsonClass(generateAdapter = true)
data class AdAdapterConfig(
    @Json(name = "aPI")
    val acAdProviderId: String = "",
    @Json(name = "bRFIS")
    val acBannerRefreshTimeout: Duration? = null,
    @Json(name = "bRIS")
    val acBannerReloadTimeout: Duration? = null,
    @Json(name = "aLTS")
    val adapterLoadTimeout: Duration? = null,
    @Json(name = "aSTS")
    val adapterShowTimeout: Duration? = null,
    @Json(name = "ext")
    val ext: RtbAdapterPayload? = null,
    @Json(name = "fI")
    val acFactoryImplementation: String = "",
    @Json(name = "fLs")
    val acFilterList: List<String> = ArrayList(),
    @Json(name = "fLPs")
    val customAgeSettings: Map<String, Map<String, String>>? = null,
    @Json(name = "iBA")
    val acIba: Boolean = false,
    @Json(name = "p")
    val acPlacements: Map<String, String>? = Collections.emptyMap(),
    @Json(name = "pT")
    val acPriceTarget: String? = null,
    @Json(name = "cCT")
    val creativeContentType: String? = null,
    @Json(name = "sI")
    val acSDKId: String = "",
    @Json(name = "aDS")
    val dataSharingAllowed: Boolean = false,
    @Json(name = "aT")
    val acAdapterType: AdAdapterType? = null,
    @Json(name = "s")
    val score: Double? = null,
    @Json(name = "eC")
    val expectedCPM: Double? = null,
    @Json(name = "tMAF")
    val tailMediationAdjustmentFactor: Double? = null,
    @Json(name = "active")
    val active: Boolean = true,
    @Json(name = "aEIS")
    val adExpiryIntervalSeconds: Int? = null,
    @Json(name = "aF")
    val adjustmentFactor: Double? = null,
) {
    // The set is built once, on first access, and duplicates in the filter list collapse. It is
    // declared in the body, so equals, hashCode and copy ignore it.
    private val lazyHolder = lazy { acFilterList.toSet() }

    val acFilterSet: Set<String>
        get() = lazyHolder.value

    // A null or absent placement map gives an empty list. Ids keep the map's value order, and
    // duplicate ids are kept.
    val placementIds: List<String> by lazy { acPlacements?.values?.toList().orEmpty() }
}
