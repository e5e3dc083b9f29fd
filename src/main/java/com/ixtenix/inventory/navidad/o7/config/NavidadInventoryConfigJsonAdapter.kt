/*
 * Reads and writes NavidadInventoryConfig. fromJson maps each key to its index in options, which
 * follows the order of the constructor parameters, reads the value, and clears the matching bit of
 * mask. If all six bits are cleared it calls the plain constructor; otherwise the reflective
 * defaulting constructor fills in the rest.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

internal class NavidadInventoryConfigJsonAdapter(moshi: Moshi) : JsonAdapter<NavidadInventoryConfig>() {

    // Names left blank in the class stay unread: their slots hold a name no JSON key has.
    private val options: JsonReader.Options = JsonReader.Options.of("\u00001", "\u00002", "nFCRE",
        "\u00003", "\u00004", "aUs"
        )

    private val eventTrackingEidsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "eventTrackingEids"
            )

    /**
     * One adapter serves both Boolean? properties, and another serves both Duration? properties.
     * The property name passed in is only used in Moshi's error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "eventDataFieldEnabled"
            )

    private val durationAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java, emptySet(),
        "configRefreshInterval"
            )

    private val adUnitListAdapter: JsonAdapter<List<AdUnit>> = moshi.adapter(Types.newParameterizedType(List::class.java, AdUnit::class.java), emptySet(),
        "serializedConfigAdUnits"
            )

    /**
     * Looked up the first time a property is missing and reused after that; a race between threads
     * only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NavidadInventoryConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NavidadInventoryConfig)"

    override fun fromJson(reader: JsonReader): NavidadInventoryConfig {
        var eventTrackingEids: List<String>? = null
        var eventDataFieldEnabled: Boolean? = null
        var nonFatalCrashReportingEnabled: Boolean? = null
        var configRefreshInterval: Duration? = null
        var configRetryInterval: Duration? = null
        var serializedConfigAdUnits: List<AdUnit>? = null
        // each cleared bit marks a property read from the JSON
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // A key that is not in options gives -1, and its value is skipped. If a key appears
            // twice, the last value is kept.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The two list properties reject an explicit null with a JsonDataException instead
                // of falling back to their empty-list defaults.
                0 -> {
                    eventTrackingEids = this.eventTrackingEidsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTrackingEids", "",
                            reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    eventDataFieldEnabled = this.booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                // The Boolean and Duration properties accept an explicit null and still clear
                // their bit, so a JSON null overrides the default. For example, "nFCRE": null
                // gives null, not false, and a null refresh interval reaches adConfig as null.
                2 -> {
                    nonFatalCrashReportingEnabled = this.booleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    configRefreshInterval = this.durationAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    configRetryInterval = this.durationAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    serializedConfigAdUnits = this.adUnitListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serializedConfigAdUnits", "aUs",
                            reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared. Example: JSON that holds only nFCRE and aUs
        // leaves mask = -1 and not 4 and not 0x20 = -37. The four unread properties then get the
        // class defaults: an empty list, false, 3600 seconds and 60 seconds.
        if (mask == -64) {
            return NavidadInventoryConfig(
                eventTrackingEids = eventTrackingEids as List<String>,
                eventDataFieldEnabled = eventDataFieldEnabled,
                nonFatalCrashReportingEnabled = nonFatalCrashReportingEnabled,
                configRefreshInterval = configRefreshInterval,
                configRetryInterval = configRetryInterval,
                serializedConfigAdUnits = serializedConfigAdUnits as List<AdUnit>
            )
        }
        // missing properties take the defaults of the synthetic constructor
        val constructor = this.constructorRef ?: NavidadInventoryConfig::class.java.getDeclaredConstructor(
            List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Duration::class.java, Duration::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The nulls passed for unread properties are ignored, because their mask bits are still
        // set and tell the constructor to use the defaults. The trailing null fills the marker
        // parameter.
        return constructor.newInstance(
            eventTrackingEids, eventDataFieldEnabled, nonFatalCrashReportingEnabled,
            configRefreshInterval, configRetryInterval, serializedConfigAdUnits, mask, null
        )
    }

    /**
     * Throws on a null value_ instead of writing JSON null. Every property is written, null ones
     * included, and their adapters decide how each value is encoded.
     */
    override fun toJson(writer: JsonWriter, value_: NavidadInventoryConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        this.eventTrackingEidsAdapter.toJson(writer, value_.eventTrackingEids)
        writer.name("")
        this.booleanAdapter.toJson(writer, value_.eventDataFieldEnabled)
        writer.name("nFCRE")
        this.booleanAdapter.toJson(writer, value_.nonFatalCrashReportingEnabled)
        writer.name("")
        this.durationAdapter.toJson(writer, value_.configRefreshInterval)
        writer.name("")
        this.durationAdapter.toJson(writer, value_.configRetryInterval)
        writer.name("aUs")
        this.adUnitListAdapter.toJson(writer, value_.serializedConfigAdUnits)
        writer.endObject()
    }
}
