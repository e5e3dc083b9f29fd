/*
 * Holds one ad adapter's settings, read from JSON with short wire keys through a Moshi-generated
 * adapter. Every property has a default, so a key missing from the JSON takes that default instead
 * of failing the parse. Two derived views, a set of filter entries and a list of placement values,
 * are built lazily on first read and reused afterwards.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Collections
import kotlin.time.Duration

@JsonClass(generateAdapter = true)
data class AdAdapterConfig(
    @Json(name = "aPI")
    val adProviderId: String = "",
    @Json(name = "bRFIS")
    val bannerRefreshTimeout: Duration? = null,
    @Json(name = "bRIS")
    val bannerReloadTimeout: Duration? = null,
    @Json(name = "aLTS")
    val adapterLoadTimeout: Duration? = null,
    @Json(name = "aSTS")
    val adapterShowTimeout: Duration? = null,
    @Json(name = "ext")
    val payload: RtbAdapterPayload? = null,
    @Json(name = "fI")
    val factoryImplementation: String = "",
    @Json(name = "fLs")
    val filterList: List<String> = ArrayList(),
    @Json(name = "fLPs")
    val customAgeSettings: Map<String, Map<String, String>>? = null,
    @Json(name = "iBA")
    val ibaEnabled: Boolean = false,
    @Json(name = "p")
    val placements: Map<String, String>? = Collections.emptyMap(),
    @Json(name = "pT")
    val priceTarget: String? = null,
    @Json(name = "cCT")
    val creativeContentType: String? = null,
    @Json(name = "sI")
    val sdkId: String = "",
    @Json(name = "aDS")
    val dataSharingAllowed: Boolean = false,
    @Json(name = "aT")
    val adapterType: AdAdapterType? = null,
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
    // The default lazy is synchronized, so the set is built once even under concurrent first
    // reads, and duplicate entries collapse, so ["a","a"] becomes {"a"}.
    private val lazyHolder = lazy { filterList.toSet() }

    // Gives a cached set for membership checks instead of scanning the list each time.
    val filterSet: Set<String>
        get() = lazyHolder.value

    // Keeps only the map's values and drops its keys, so {"x":"id1"} gives ["id1"], while null or
    // empty placements give an empty list.
    val placementIds: List<String> by lazy { placements?.values?.toList().orEmpty() }
}
