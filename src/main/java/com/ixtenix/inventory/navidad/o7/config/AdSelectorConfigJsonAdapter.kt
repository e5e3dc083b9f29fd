/*
 * Converts AdSelectorConfig to and from a short-keyed JSON object with Moshi. fromJson matches
 * each key against the options table and hands its value to a child adapter built once in the
 * constructor. It also records which fields appeared in an eight-bit mask. When every field was
 * read, the primary constructor is called directly. Otherwise a constructor that takes the mask
 * fills in AdSelectorConfig's own defaults, and that constructor is looked up by reflection once
 * and kept in constructorCache. toJson writes the eight fields back in the same order as the
 * options table.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.time.Duration
import java.lang.reflect.Constructor

/**
 * Child adapters come from the Moshi instance passed in, so it must already be able to build
 * adapters for AdAdapterConfig, BlockConfiguration, StopCondition and Duration when this adapter
 * is constructed.
 */
class AdSelectorConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdSelectorConfig>() {
    // Names left blank in the class stay unread: their slots hold a name no JSON key has.
    private val options: JsonReader.Options = JsonReader.Options.of(
        "\u00001",
        "bC",
        "i",
        "sCs",
        "sTS",
        "\u00002",
        "\u00003",
        "bRFIS"
    )

    private val adAdapterConfigsAdapter: JsonAdapter<List<AdAdapterConfig>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdAdapterConfig::class.java),
        emptySet(),
        "adAdapterConfig",
    )

    private val blockConfigurationAdapter: JsonAdapter<BlockConfiguration> = moshi.adapter(
        BlockConfiguration::class.java,
        emptySet(),
        "blockConfiguration",
    )

    private val displayNameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "displayName",
    )

    private val adStopConditionsAdapter: JsonAdapter<List<StopCondition>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, StopCondition::class.java),
        emptySet(),
        "adStopConditions",
    )

    /**
     * One Duration adapter reads and writes all four timeout and interval fields.
     */
    private val selectorTimeoutAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(),
        "selectorTimeout",
    )

    @Volatile
    private var constructorCache: Constructor<AdSelectorConfig>? = null

    override fun fromJson(reader: JsonReader): AdSelectorConfig {
        var adAdapterConfigs: List<AdAdapterConfig>? = null
        var blockConfiguration: BlockConfiguration? = null
        var displayName: String? = null
        var adStopConditions: List<StopCondition>? = null
        var selectionTimeout: Duration? = null
        var adapterLoadTimeout: Duration? = null
        var bannerReloadInterval: Duration? = null
        var bRFIS: Duration? = null
        // The low eight bits stand for the eight parameters and all start set. Reading a key
        // clears its bit; for example, key index 3 clears bit 3 through and -9. Bits still set
        // after the loop tell the defaults constructor which parameters to replace with their
        // declared defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched options entry, or -1 for any other key
            // without consuming that key.
            when (reader.selectName(options)) {
                0 -> {
                    adAdapterConfigs = adAdapterConfigsAdapter.fromJson(reader)
                    // A present key with an explicit null is rejected for this non-null field. An
                    // absent key only leaves its bit set.
                    if (adAdapterConfigs == null) {
                        throw Util.unexpectedNull(
                            "adAdapterConfig",
                            "",
                            reader,
                        )
                    }
                    mask = mask and -2
                }
                1 -> {
                    blockConfiguration = blockConfigurationAdapter.fromJson(reader)
                    // blockConfiguration and the four Duration fields take null without a check. A
                    // null read still clears the bit, so the field becomes null rather than its
                    // default.
                    mask = mask and -3
                }
                2 -> {
                    displayName = displayNameAdapter.fromJson(reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull(
                            "displayName",
                            "",
                            reader,
                        )
                    }
                    mask = mask and -5
                }
                3 -> {
                    adStopConditions = adStopConditionsAdapter.fromJson(reader)
                    if (adStopConditions == null) {
                        throw Util.unexpectedNull(
                            "adStopConditions",
                            "",
                            reader,
                        )
                    }
                    mask = mask and -9
                }
                4 -> {
                    selectionTimeout = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    adapterLoadTimeout = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    bannerReloadInterval = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    bRFIS = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and -129
                }
                -1 -> {
                    // The name and then the value are consumed, so the loop stays aligned on the
                    // next key; unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -256 means bits 0 to 7 are all clear, so all eight keys were read and the casts hold,
        // since the three checked fields were non-null when read. With only "i" and "sCs" present,
        // mask ends as -1 & -5 & -9 = -13 and takes the reflective path. That constructor has four
        // extra parameters, passed as 0L, 0L, null and null. Their bits 8 to 11 stay set from the
        // initial -1, so each of them gets its default too.
        return if (mask == -256) {
            AdSelectorConfig(
                adAdapterConfigs as List<AdAdapterConfig>,
                blockConfiguration,
                displayName as String,
                adStopConditions as List<StopCondition>,
                selectionTimeout,
                adapterLoadTimeout,
                bannerReloadInterval,
                bRFIS,
            )
        } else {
            (
                constructorCache ?: AdSelectorConfig::class.java.getDeclaredConstructor(
                    List::class.java,
                    BlockConfiguration::class.java,
                    String::class.java,
                    List::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Duration::class.java,
                    Duration::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
                ).newInstance(
                    adAdapterConfigs,
                    blockConfiguration,
                    displayName,
                    adStopConditions,
                    selectionTimeout,
                    adapterLoadTimeout,
                    bannerReloadInterval,
                    bRFIS,
                    0L,
                    0L,
                    null,
                    null,
                    mask,
                    null,
                )
        }
    }

    /**
     * Null is refused here; callers that need null output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AdSelectorConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("")
        adAdapterConfigsAdapter.toJson(writer, value_.adAdapterConfig)

        writer.name("bC")
        blockConfigurationAdapter.toJson(writer, value_.blockConfiguration)

        writer.name("i")
        displayNameAdapter.toJson(writer, value_.displayName)

        writer.name("sCs")
        adStopConditionsAdapter.toJson(writer, value_.adStopConditions)

        writer.name("sTS")
        selectorTimeoutAdapter.toJson(writer, value_.selectorTimeout)

        writer.name("")
        selectorTimeoutAdapter.toJson(writer, value_.adapterLoadTimeout)

        writer.name("")
        selectorTimeoutAdapter.toJson(writer, value_.bannerReloadInterval)

        writer.name("bRFIS")
        selectorTimeoutAdapter.toJson(writer, value_.bannerRefreshInterval)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, shown when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AdSelectorConfig)"
    }
}
