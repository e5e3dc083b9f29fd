/*
 * Converts an RtbAdapterPayload to and from a JSON object whose keys are short codes, one for each
 * constructor property. The Moshi instance supplies a delegate adapter for each property type
 * once, at construction. fromJson reads keys in any order into locals and records in a bit mask
 * which keys it saw. It then builds the object with the primary constructor, or with Kotlin's
 * default-argument constructor found by reflection when some keys were missing. toJson writes
 * every property under the same codes, in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class RtbAdapterPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RtbAdapterPayload>() {
    /**
     * The index of each name is the branch number matched in fromJson and fixes the mask bit that
     * branch clears: "t" is index 0 and bit 1, and "fPDE" is index 15 and bit 32768. Reordering
     * this list without renumbering the branches would route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("t", "rSU", "vPs", "aRT", "bCs", "kvtT", "pT", "bR", "omE", "aDS", "cR", "cRD", "iTs", "rV", "dAB", "fPDE")

    /**
     * Delegates are shared by type, so this one serves all five Boolean properties (t, omE, aDS,
     * dAB, fPDE), and the string adapter below serves all four String properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "isTestMode")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "serverUrl")

    /**
     * Serves both Int properties, vPs and aRT.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "hbValidPeriodSeconds")

    private val bidderMapAdapter: JsonAdapter<Map<String, RtbBidderPayload>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, RtbBidderPayload::class.java),
            emptySet(), "bidders")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "priceThreshold")

    private val rtbRequestAdapter: JsonAdapter<RtbRequest> = moshi.adapter(RtbRequest::class.java,
        emptySet(), "openRtbRequest")

    private val contentRatingAdapter: JsonAdapter<Map<String, List<Int>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType)), emptySet(), "contentRating")

    private val impressionTypesAdapter: JsonAdapter<List<RtbRequestImpressionTypes>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RtbRequestImpressionTypes::class.java), emptySet(),
            "requestImpressionTypes")

    @Volatile
    private var constructorRef: Constructor<RtbAdapterPayload>? = null

    /**
     * Capacity 39 is the exact length of the result: a 21-character prefix, the 17-character class
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RtbAdapterPayload").append(')')
    }

    public override fun fromJson(reader: JsonReader): RtbAdapterPayload {
        reader.beginObject()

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
        // Starts with all 32 bits set, and each key read clears its own bit, so a bit still set at
        // the end marks a property the constructor must default. A key that is present with a JSON
        // null still clears its bit, so null is passed instead of the default.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are dropped together with their whole value,
                    // nested objects included, and parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }

                // Each branch reads one value with its delegate adapter and clears the bit worth 2
                // to the power of the branch number.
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
        reader.endObject()

        // -65536 is -1 with its low 16 bits cleared, which happens only when all 16 keys were
        // seen. A duplicate key overwrites the earlier value and clears a bit that is already
        // clear.
        if (mask == -65536) {
            // Every property was read, so no default values are needed.
            return RtbAdapterPayload(isTestMode, serverUrl, hbValidPeriodSeconds,
                adRequestTimeoutSeconds, bidders, priceThreshold, priceTarget, openRtbRequest,
                isOmEnabled, isDataSharingAllowed, contentRating, contentRatingDefault,
                requestImpressionTypes, rendererVersion, disableAdaptiveBannerAdSize, firstPartyDataEnabled)
        }

        // The constructor takes the 16 properties, then the mask as a primitive int, then Moshi's
        // marker type for Kotlin's default-constructor parameter; it is looked up only while
        // constructorRef is empty.
        val localConstructor: Constructor<RtbAdapterPayload> = this.constructorRef ?:
        RtbAdapterPayload::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Map::class.java,
            Double::class.javaObjectType, String::class.java, RtbRequest::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Map::class.java,
            String::class.java, List::class.java, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Kotlin treats each set bit as "use the default" for that parameter position. For
        // example, if only t and rSU were read, mask is -4, so the other 14 properties get their
        // declared defaults. The final null fills the marker slot.
        return localConstructor.newInstance(isTestMode, serverUrl, hbValidPeriodSeconds,
            adRequestTimeoutSeconds, bidders, priceThreshold, priceTarget, openRtbRequest,
            isOmEnabled, isDataSharingAllowed, contentRating, contentRatingDefault,
            requestImpressionTypes, rendererVersion, disableAdaptiveBannerAdSize, firstPartyDataEnabled,
            mask, null)
    }

    /**
     * Writing a null payload throws instead of emitting JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: RtbAdapterPayload?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written under the same codes as options and in the same order, so the
        // output keys line up with the branches of fromJson.
        writer.name("t")
        booleanAdapter.toJson(writer, value_.isTestMode)
        writer.name("rSU")
        stringAdapter.toJson(writer, value_.serverUrl)
        writer.name("vPs")
        intAdapter.toJson(writer, value_.hbValidPeriodSeconds)
        writer.name("aRT")
        intAdapter.toJson(writer, value_.adRequestTimeoutSeconds)
        writer.name("bCs")
        bidderMapAdapter.toJson(writer, value_.bidders)
        writer.name("kvtT")
        doubleAdapter.toJson(writer, value_.priceThreshold)
        writer.name("pT")
        stringAdapter.toJson(writer, value_.priceTarget)
        writer.name("bR")
        rtbRequestAdapter.toJson(writer, value_.openRtbRequest)
        writer.name("omE")
        booleanAdapter.toJson(writer, value_.isOmEnabled)
        writer.name("aDS")
        booleanAdapter.toJson(writer, value_.isDataSharingAllowed)
        writer.name("cR")
        contentRatingAdapter.toJson(writer, value_.contentRating)
        writer.name("cRD")
        stringAdapter.toJson(writer, value_.contentRatingDefault)
        writer.name("iTs")
        impressionTypesAdapter.toJson(writer, value_.requestImpressionTypes)
        writer.name("rV")
        stringAdapter.toJson(writer, value_.rendererVersion)
        writer.name("dAB")
        booleanAdapter.toJson(writer, value_.disableAdaptiveBannerAdSize)
        writer.name("fPDE")
        booleanAdapter.toJson(writer, value_.firstPartyDataEnabled)
        writer.endObject()
    }
}
