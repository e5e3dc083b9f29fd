/*
 * Converts AdUnit to and from a JSON object with Moshi, following the same scheme as the
 * AdSelectorConfig adapter. fromJson sends each key through the options table to a child adapter
 * and records the fields it read in a seven-bit mask. toJson writes the seven properties in
 * declaration order. If any key is missing, the cached mask-taking constructor applies AdUnit's
 * declared defaults instead of the primary constructor.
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

class AdUnitJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdUnit>() {
    // Names left blank in the class stay unread: their slots hold a name no JSON key has.
    private val options: JsonReader.Options = JsonReader.Options.of(
        "\u00001",
        "dS",
        "i",
        "\u00002",
        "dAL",
        "\u00003",
        "\u00004"
    )

    /**
     * Map values are decoded through whatever adapter this Moshi instance supplies for
     * AdSelectorConfig, so each entry becomes one named selector config.
     */
    private val adSelectorConfigsAdapter: JsonAdapter<Map<String, AdSelectorConfig>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            AdSelectorConfig::class.java,
        ),
        emptySet(),
        "adSelectorConfigs",
    )

    private val displayStrategyAdapter: JsonAdapter<DisplayStrategy> = moshi.adapter(
        DisplayStrategy::class.java,
        emptySet(),
        "displayStrategy",
    )

    private val displayNameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "displayName",
    )

    private val retryLoadIntervalAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(),
        "retryLoadInterval",
    )

    /**
     * One boxed Boolean adapter serves all three flag properties. The object type lets it carry
     * null, which matches the nullable Boolean? fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "disabledAdLabel",
    )

    @Volatile
    private var constructorCache: Constructor<AdUnit>? = null

    override fun fromJson(reader: JsonReader): AdUnit {
        var adSelectorConfigs: Map<String, AdSelectorConfig>? = null
        var displayStrategy: DisplayStrategy? = null
        var displayName: String? = null
        var retryLoadInterval: Duration? = null
        var disabledAdLabel: Boolean? = null
        var loadOnFirstSession: Boolean? = null
        var enableFirstSelectionReload: Boolean? = null
        // Bits 0 to 6 start set, and each key that is read clears its own bit; for example, index
        // 4 (dAL) clears bit 4 through and -17. Any bits left set select defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adSelectorConfigs = adSelectorConfigsAdapter.fromJson(reader)
                    if (adSelectorConfigs == null) {
                        throw Util.unexpectedNull(
                            "adSelectorConfigs",
                            "",
                            reader,
                        )
                    }
                    mask = mask and -2
                }
                1 -> {
                    displayStrategy = displayStrategyAdapter.fromJson(reader)
                    // displayStrategy is non-null in AdUnit, so an explicit null is rejected here
                    // rather than stored.
                    if (displayStrategy == null) {
                        throw Util.unexpectedNull(
                            "displayStrategy",
                            "",
                            reader,
                        )
                    }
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
                    // There is no null check here. If the value reads as null, bit 3 is still
                    // cleared, so retryLoadInterval becomes null instead of its 2-minute default,
                    // which only an absent key gives.
                    retryLoadInterval = retryLoadIntervalAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    // The three flags behave the same way: a JSON null stores null, while a
                    // missing key falls back to false.
                    disabledAdLabel = booleanAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    loadOnFirstSession = booleanAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    enableFirstSelectionReload = booleanAdapter.fromJson(reader)
                    mask = mask and -65
                }
                -1 -> {
                    // The key and its whole value are skipped, so nested objects under unknown
                    // names are passed over.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -128 means bits 0 to 6 are all clear, so every key was read and the primary constructor
        // runs. For JSON with only dS and i, mask becomes -1 & -3 & -5 = -7. The reflective call
        // then uses emptyMap(), 2 minutes and false for the other five properties.
        return if (mask == -128) {
            AdUnit(
                adSelectorConfigs as Map<String, AdSelectorConfig>,
                displayStrategy as DisplayStrategy,
                displayName as String,
                retryLoadInterval,
                disabledAdLabel,
                loadOnFirstSession,
                enableFirstSelectionReload,
            )
        } else {
            (
                constructorCache ?: AdUnit::class.java.getDeclaredConstructor(
                    Map::class.java,
                    DisplayStrategy::class.java,
                    String::class.java,
                    Duration::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorCache = it }
                ).newInstance(
                    adSelectorConfigs,
                    displayStrategy,
                    displayName,
                    retryLoadInterval,
                    disabledAdLabel,
                    loadOnFirstSession,
                    enableFirstSelectionReload,
                    mask,
                    null,
                )
        }
    }

    /**
     * Null is refused; callers that need null output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AdUnit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("")
        adSelectorConfigsAdapter.toJson(writer, value_.adSelectorConfigs)

        writer.name("dS")
        displayStrategyAdapter.toJson(writer, value_.displayStrategy)

        writer.name("i")
        displayNameAdapter.toJson(writer, value_.displayName)

        writer.name("")
        retryLoadIntervalAdapter.toJson(writer, value_.retryLoadInterval)

        writer.name("dAL")
        booleanAdapter.toJson(writer, value_.disabledAdLabel)

        writer.name("")
        booleanAdapter.toJson(writer, value_.loadOnFirstSession)

        writer.name("")
        booleanAdapter.toJson(writer, value_.enableFirstSelectionReload)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming AdUnit, used when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AdUnit)"
    }
}
