/*
 * Converts AdAdapterConfig to and from a JSON object keyed by short codes, one per property, using
 * reader options and per-type delegate adapters built once from the supplied Moshi. fromJson reads
 * keys in any order into local variables, skips unknown keys, and clears one bit of an int mask
 * for each tracked key it reads. If the mask shows that every tracked key arrived, it calls the
 * primary constructor directly. Otherwise it calls the Kotlin defaults constructor through
 * reflection, passing the mask so that absent properties take their declared defaults, and caches
 * that constructor for later calls. toJson writes every property back under the same keys and in
 * the same order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

/**
 * Moshi JSON adapter for [AdAdapterConfig].
 */
class AdAdapterConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AdAdapterConfig>() {

    /**
     * selectName returns a name's index in this list, so the order must match the when branches in
     * fromJson (aPI is 0, aF is 21); inserting a name in the middle shifts every later branch, and
     * toJson writes in the same order.
     */
    private val options = JsonReader.Options.of(
        "aPI",
        "bRFIS",
        "bRIS",
        "aLTS",
        "aSTS",
        "ext",
        "fI",
        "fLs",
        "fLPs",
        "iBA",
        "p",
        "pT",
        "cCT",
        "sI",
        "aDS",
        "aT",
        "s",
        "eC",
        "tMAF",
        "active",
        "aEIS",
        "aF"
    )

    /**
     * Reused for the required string keys aPI, fI and sI, where fromJson turns a null result into
     * an exception.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "")
    /**
     * One instance serves all four duration keys (bRFIS, bRIS, aLTS, aSTS); a JSON null gives a
     * null Duration, and fromJson keeps it.
     */
    private val durationAdapter = moshi.adapter<Duration?>(Duration::class.java, emptySet(), "bannerRefreshTimeout")
    private val rtbAdapterPayloadAdapter = moshi.adapter<RtbAdapterPayload?>(RtbAdapterPayload::class.java, emptySet(), "")
    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "filterList")
    private val mutableMapStringMapStringAdapter = moshi.adapter<Map<String, Map<String, String>>>(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)), emptySet(), "customAgeSettings")
    /**
     * Serves iBA, aDS and active; fromJson rejects a null result for each of them.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "")
    private val mutableMapStringStringAdapter = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "placements")
    private val stringNullableAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "priceTarget")
    private val adAdapterTypeAdapter = moshi.adapter<AdAdapterType?>(AdAdapterType::class.java, emptySet(), "adapterType")
    /**
     * Uses the boxed Double type so a JSON null can come back as null; shared by s, eC, tMAF and
     * aF.
     */
    private val doubleNullableAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "score")
    private val intNullableAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "adExpiryIntervalSeconds")

    @Volatile
    private var constructorRef: Constructor<AdAdapterConfig>? = null

    /**
     * Deserialize Json to AdAdapterConfig instance
     */
    override fun fromJson(reader: JsonReader): AdAdapterConfig {
        // Each local stays null until its key is read, except the three Booleans, which start at
        // false; when their key is absent, the defaults constructor replaces that false because
        // the mask bit is still set.
        var adProviderId: String? = null
        var bannerRefreshTimeout: Duration? = null
        var bannerReloadTimeout: Duration? = null
        var adapterLoadTimeout: Duration? = null
        var adapterShowTimeout: Duration? = null
        var ext: RtbAdapterPayload? = null
        var factoryImplementation: String? = null
        var filterList: List<String>? = null
        var customAgeSettings: Map<String, Map<String, String>>? = null
        var ibaEnabled: Boolean? = false
        var placements: Map<String, String>? = null
        var priceTarget: String? = null
        var creativeContentType: String? = null
        var sdkId: String? = null
        var dataSharingAllowed: Boolean? = false
        var adapterType: AdAdapterType? = null
        var score: Double? = null
        var expectedCpm: Double? = null
        var tailMediationAdjustmentFactor: Double? = null
        var active: Boolean? = false
        var adExpiryIntervalSeconds: Int? = null
        var adjustmentFactor: Double? = null

        // All 32 bits start set; each tracked key clears its own bit, e.g. reading only aPI and fI
        // gives -1 and not 1 and not 0x40, which is 0xFFFFFFBE.
        var constructorCallToken = -1 // bitmask used to decide on correct constructor call
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, nested or not, are
                    // consumed so the loop lands on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for aPI throws here instead of being stored, so adProviderId is
                    // non-null whenever bit 0 is cleared.
                    adProviderId = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("", "", reader)
                    constructorCallToken = constructorCallToken and 1.inv()
                }

                1 -> {
                    // A repeated key overwrites the earlier value and clears the same bit again.
                    bannerRefreshTimeout = durationAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 2.inv()
                }

                2 -> {
                    bannerReloadTimeout = durationAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 4.inv()
                }

                3 -> {
                    adapterLoadTimeout = durationAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 8.inv()
                }

                4 -> {
                    adapterShowTimeout = durationAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x10.inv()
                }

                5 -> {
                    // ext stores its value but clears no bit, so bit 5 (0x20) stays set in every
                    // decode.
                    ext = rtbAdapterPayloadAdapter.fromJson(reader)
                }

                6 -> {
                    factoryImplementation = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("factoryImplementation", "", reader)
                    constructorCallToken = constructorCallToken and 0x40.inv()
                }

                7 -> {
                    filterList = listOfStringAdapter.fromJson(reader) ?: throw Util.missingProperty("filterList", "", reader)
                    constructorCallToken = constructorCallToken and 0x80.inv()
                }

                8 -> {
                    // Unlike the required keys above, a null map is accepted and stored as null.
                    customAgeSettings = mutableMapStringMapStringAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x100.inv()
                }

                9 -> {
                    ibaEnabled = booleanAdapter.fromJson(reader) ?: throw Util.missingProperty("", "", reader)
                    constructorCallToken = constructorCallToken and 0x200.inv()
                }

                10 -> {
                    placements = mutableMapStringStringAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x400.inv()
                }

                11 -> {
                    // The bit is cleared even when the value is null, so the mask records that the
                    // key was present, not that it had a value.
                    priceTarget = stringNullableAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x800.inv()
                }

                12 -> {
                    creativeContentType = stringNullableAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x1000.inv()
                }

                13 -> {
                    sdkId = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("", "", reader)
                    constructorCallToken = constructorCallToken and 0x2000.inv()
                }

                // Required like iBA: a null boolean throws rather than falling back to the initial
                // false.
                14 -> {
                    dataSharingAllowed = booleanAdapter.fromJson(reader)
                        ?: throw Util.missingProperty("dataSharingAllowed", "", reader)
                    constructorCallToken = constructorCallToken and 0x4000.inv()
                }

                15 -> {
                    adapterType = adAdapterTypeAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x8000.inv()
                }

                16 -> {
                    score = doubleNullableAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x10000.inv()
                }

                17 -> {
                    expectedCpm = doubleNullableAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x20000.inv()
                }

                18 -> {
                    tailMediationAdjustmentFactor = doubleNullableAdapter.fromJson(reader)
                    constructorCallToken = constructorCallToken and 0x40000.inv()
                }

                19 -> {
                    active = booleanAdapter.fromJson(reader) ?: throw Util.missingProperty("active", "active", reader)
                    constructorCallToken = constructorCallToken and 0x80000.inv()
                }

                20 -> {
                    // aEIS also leaves its bit, 0x100000 (bit 20), set.
                    adExpiryIntervalSeconds = intNullableAdapter.fromJson(reader)
                }

                21 -> {
                    adjustmentFactor = doubleNullableAdapter.fromJson(reader)
                    // Bit 21 (0x200000) is used here; bit 20 belongs to aEIS, which never clears
                    // it.
                    constructorCallToken = constructorCallToken and 0x200000.inv()
                }
            }
        }

        // Consumes the closing brace, which leaves the reader after this object for any enclosing
        // adapter.
        reader.endObject()
        // 0xFFD00020 has bits 5, 20 and 22 to 31 set and every other bit clear, which is exactly
        // the mask left when all 20 bit-clearing keys were read, since ext and aEIS never clear
        // theirs; any missing key leaves an extra bit set and sends decoding to the reflective
        // branch.
        if (constructorCallToken == 0xFFD00020.toInt()) {
            // Each required local was given a non-null value by its branch, because a null result
            // throws there, so these !! assertions hold on this path.
            return AdAdapterConfig(
                adProviderId!!,
                bannerRefreshTimeout,
                bannerReloadTimeout,
                adapterLoadTimeout,
                adapterShowTimeout,
                ext,
                factoryImplementation!!,
                filterList!!,
                customAgeSettings,
                ibaEnabled!!,
                placements,
                priceTarget,
                creativeContentType,
                sdkId!!,
                dataSharingAllowed!!,
                adapterType,
                score,
                expectedCpm,
                tailMediationAdjustmentFactor,
                active!!,
                adExpiryIntervalSeconds,
                adjustmentFactor
            )
        } else {
            // The parameter types mirror the primary constructor, followed by an Int for the mask
            // and the marker class that selects Kotlin's synthetic defaults constructor;
            // Boolean::class.java is the primitive boolean type, and the lookup throws
            // NoSuchMethodException if this list stops matching the constructor.
            val localConstructor: Constructor<AdAdapterConfig> = constructorRef
                ?: AdAdapterConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    RtbAdapterPayload::class.java,
                    String::class.java,
                    List::class.java,
                    Map::class.java,
                    Boolean::class.java,
                    Map::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.java,
                    AdAdapterType::class.java,
                    java.lang.Double::class.java,
                    java.lang.Double::class.java,
                    java.lang.Double::class.java,
                    Boolean::class.java,
                    java.lang.Integer::class.java,
                    java.lang.Double::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Passes the decoded values, the mask and null for the marker; for each bit still set,
            // the constructor uses that parameter's declared default instead of the local passed
            // in, and reflection wraps any exception from the constructor in
            // InvocationTargetException.
            return localConstructor.newInstance(
                adProviderId,
                bannerRefreshTimeout,
                bannerReloadTimeout,
                adapterLoadTimeout,
                adapterShowTimeout,
                ext,
                factoryImplementation,
                filterList,
                customAgeSettings,
                ibaEnabled,
                placements,
                priceTarget,
                creativeContentType,
                sdkId,
                dataSharingAllowed,
                adapterType,
                score,
                expectedCpm,
                tailMediationAdjustmentFactor,
                active,
                adExpiryIntervalSeconds,
                adjustmentFactor,
                constructorCallToken,
                null
            )
        }
    }

    /**
     * Serialize AdAdapterConfig instance to JSON
     */
    override fun toJson(writer: JsonWriter, value_: AdAdapterConfig?) {
        // Callers that need null support must wrap this adapter with nullSafe(), which writes the
        // null itself and never calls this method with null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties are handed to their adapters as null, and the writer's
        // serializeNulls setting decides whether such a member appears in the output.
        writer.beginObject()
        writer.name("aPI")
        stringAdapter.toJson(writer, value_.adProviderId)
        writer.name("bRFIS")
        durationAdapter.toJson(writer, value_.bannerRefreshTimeout)
        writer.name("bRIS")
        durationAdapter.toJson(writer, value_.bannerReloadTimeout)
        writer.name("aLTS")
        durationAdapter.toJson(writer, value_.adapterLoadTimeout)
        writer.name("aSTS")
        durationAdapter.toJson(writer, value_.adapterShowTimeout)
        writer.name("ext")
        // The payload property goes out under the ext key, which fromJson reads into ext.
        rtbAdapterPayloadAdapter.toJson(writer, value_.payload)
        writer.name("fI")
        stringAdapter.toJson(writer, value_.factoryImplementation)
        writer.name("fLs")
        listOfStringAdapter.toJson(writer, value_.filterList)
        writer.name("fLPs")
        mutableMapStringMapStringAdapter.toJson(writer, value_.customAgeSettings)
        writer.name("iBA")
        booleanAdapter.toJson(writer, value_.ibaEnabled)
        writer.name("p")
        mutableMapStringStringAdapter.toJson(writer, value_.placements)
        writer.name("pT")
        stringNullableAdapter.toJson(writer, value_.priceTarget)
        writer.name("cCT")
        stringNullableAdapter.toJson(writer, value_.creativeContentType)
        writer.name("sI")
        stringAdapter.toJson(writer, value_.sdkId)
        writer.name("aDS")
        booleanAdapter.toJson(writer, value_.dataSharingAllowed)
        writer.name("aT")
        adAdapterTypeAdapter.toJson(writer, value_.adapterType)
        writer.name("s")
        doubleNullableAdapter.toJson(writer, value_.score)
        writer.name("eC")
        doubleNullableAdapter.toJson(writer, value_.expectedCPM)
        writer.name("tMAF")
        doubleNullableAdapter.toJson(writer, value_.tailMediationAdjustmentFactor)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("aEIS")
        intNullableAdapter.toJson(writer, value_.adExpiryIntervalSeconds)
        writer.name("aF")
        doubleNullableAdapter.toJson(writer, value_.adjustmentFactor)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, with no instance data.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AdAdapterConfig)"
    }

}
