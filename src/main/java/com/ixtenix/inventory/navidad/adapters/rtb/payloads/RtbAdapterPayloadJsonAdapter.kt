package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import app.util.c0_2
import app.util.g0_2
import app.util.k0_2
import app.util.r_2
import app.util.w_2

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest

import cp.b_2

import java.lang.reflect.Constructor

public class RtbAdapterPayloadJsonAdapter(
    moshi: g0_2,
) : r_2<RtbAdapterPayload>() {
    private val options: w_2.a_2 = w_2.a_2.a("", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "",
        "")

    private val booleanAdapter: r_2<Boolean?> = moshi.c<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "isTestMode")

    private val stringAdapter: r_2<String?> = moshi.c<String?>(String::class.java, emptySet(),
        "serverUrl")

    private val intAdapter: r_2<Int?> = moshi.c<Int?>(Int::class.javaObjectType, emptySet(),
        "hbValidPeriodSeconds")

    private val bidderMapAdapter: r_2<Map<String, RtbBidderPayload>> =
        moshi.c(k0_2.d(Map::class.java, String::class.java, RtbBidderPayload::class.java),
            emptySet(), "bidders")

    private val doubleAdapter: r_2<Double?> = moshi.c<Double?>(Double::class.javaObjectType,
        emptySet(), "priceThreshold")

    private val rtbRequestAdapter: r_2<RtbRequest> = moshi.c(RtbRequest::class.java,
        emptySet(), "openRtbRequest")

    private val contentRatingAdapter: r_2<Map<String, List<Int>>> =
        moshi.c(k0_2.d(Map::class.java, String::class.java,
            k0_2.d(List::class.java, Int::class.javaObjectType)), emptySet(), "contentRating")

    private val impressionTypesAdapter: r_2<List<RtbRequestImpressionTypes>> =
        moshi.c(k0_2.d(List::class.java, RtbRequestImpressionTypes::class.java), emptySet(),
            "requestImpressionTypes")

    @Volatile
    private var constructorRef: Constructor<RtbAdapterPayload>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RtbAdapterPayload").append(')')
    }

    public override fun fromJson(reader: w_2): RtbAdapterPayload {
        reader.b()

        var isTestMode: Boolean? = null
        var serverUrl: String? = null
        var hbValidPeriodSeconds: Int? = null
        var adRequestTimeoutSeconds: Int? = null
        var bidders: Map<String, RtbBidderPayload>? = null
        var priceThreshold: Double? = null
        var priceTarget: String? = null
        var openRtbRequest: RtbRequest? = null
        var isOmEnabled: Boolean? = null
        var isDataSharingAllowed: Boolean? = null
        var contentRating: Map<String, List<Int>>? = null
        var contentRatingDefault: String? = null
        var requestImpressionTypes: List<RtbRequestImpressionTypes>? = null
        var rendererVersion: String? = null
        var disableAdaptiveBannerAdSize: Boolean? = null
        var firstPartyDataEnabled: Boolean? = null
        var mask: Int = -1
        while (reader.g()) {
            when (reader.N(options)) {
                -1 -> {
                    reader.R()
                    reader.S()
                }

                0 -> {
                    isTestMode = booleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    serverUrl = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    hbValidPeriodSeconds = intAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    adRequestTimeoutSeconds = intAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    bidders = bidderMapAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    priceThreshold = doubleAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    priceTarget = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    openRtbRequest = rtbRequestAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    isOmEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    isDataSharingAllowed = booleanAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    contentRating = contentRatingAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    contentRatingDefault = stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    requestImpressionTypes = impressionTypesAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    rendererVersion = stringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    disableAdaptiveBannerAdSize = booleanAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    firstPartyDataEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }
            }
        }
        reader.d()

        if (mask == -65536) {
            // Every property was read, so no default values are needed.
            return RtbAdapterPayload(isTestMode, serverUrl, hbValidPeriodSeconds,
                adRequestTimeoutSeconds, bidders, priceThreshold, priceTarget, openRtbRequest,
                isOmEnabled, isDataSharingAllowed, contentRating, contentRatingDefault,
                requestImpressionTypes, rendererVersion, disableAdaptiveBannerAdSize, firstPartyDataEnabled)
        }

        val localConstructor: Constructor<RtbAdapterPayload> = this.constructorRef ?:
        RtbAdapterPayload::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Map::class.java,
            Double::class.javaObjectType, String::class.java, RtbRequest::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Map::class.java,
            String::class.java, List::class.java, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType, b_2.c).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(isTestMode, serverUrl, hbValidPeriodSeconds,
            adRequestTimeoutSeconds, bidders, priceThreshold, priceTarget, openRtbRequest,
            isOmEnabled, isDataSharingAllowed, contentRating, contentRatingDefault,
            requestImpressionTypes, rendererVersion, disableAdaptiveBannerAdSize, firstPartyDataEnabled,
            mask, null)
    }

    public override fun toJson(writer: c0_2, value_: RtbAdapterPayload?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.l("")
        booleanAdapter.toJson(writer, value_.isTestMode)
        writer.l("")
        stringAdapter.toJson(writer, value_.serverUrl)
        writer.l("")
        intAdapter.toJson(writer, value_.hbValidPeriodSeconds)
        writer.l("")
        intAdapter.toJson(writer, value_.adRequestTimeoutSeconds)
        writer.l("")
        bidderMapAdapter.toJson(writer, value_.bidders)
        writer.l("")
        doubleAdapter.toJson(writer, value_.priceThreshold)
        writer.l("")
        stringAdapter.toJson(writer, value_.priceTarget)
        writer.l("")
        rtbRequestAdapter.toJson(writer, value_.openRtbRequest)
        writer.l("")
        booleanAdapter.toJson(writer, value_.isOmEnabled)
        writer.l("")
        booleanAdapter.toJson(writer, value_.isDataSharingAllowed)
        writer.l("")
        contentRatingAdapter.toJson(writer, value_.contentRating)
        writer.l("")
        stringAdapter.toJson(writer, value_.contentRatingDefault)
        writer.l("")
        impressionTypesAdapter.toJson(writer, value_.requestImpressionTypes)
        writer.l("")
        stringAdapter.toJson(writer, value_.rendererVersion)
        writer.l("")
        booleanAdapter.toJson(writer, value_.disableAdaptiveBannerAdSize)
        writer.l("")
        booleanAdapter.toJson(writer, value_.firstPartyDataEnabled)
        writer.f()
    }
}
