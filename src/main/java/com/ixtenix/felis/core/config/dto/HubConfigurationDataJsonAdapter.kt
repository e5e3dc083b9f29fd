/*
 * Reads and writes HubConfigurationData as a two-key JSON object. fromJson delegates the wSC value
 * to the WelcomeScreenConfigurationData adapter and the hHC value to Moshi's general object
 * adapter, and skips any other key. Both properties are optional, so any object, even an empty
 * one, gives a result.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options

class HubConfigurationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HubConfigurationData>() {
    private val options: Options = Options.of("wSC", "hHC")
    private val welcomeScreenConfigurationDataAdapter: JsonAdapter<WelcomeScreenConfigurationData?>
            = moshi.adapter<WelcomeScreenConfigurationData?>(WelcomeScreenConfigurationData::class.java,
            emptySet(), "welcomeScreenConfigurationData")
    /**
     * Because the type is Any, this adapter returns whatever structure Moshi's object adapter
     * builds from the JSON: maps, lists, strings, numbers, booleans or null.
     */
    private val hubHouseConfigurationDataAdapter: JsonAdapter<Any?> =
            moshi.adapter<Any?>(Any::class.java, emptySet(), "hubHouseConfigurationData")

    /**
     * Neither key is required. An absent or null key leaves its property null without an error,
     * and a repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): HubConfigurationData {
        var welcomeScreenConfigurationData: WelcomeScreenConfigurationData? = null
        var hubHouseConfigurationData: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    welcomeScreenConfigurationData = welcomeScreenConfigurationDataAdapter.fromJson(reader)
                }
                1 -> {
                    hubHouseConfigurationData = hubHouseConfigurationDataAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return HubConfigurationData(
                welcomeScreenConfigurationData = welcomeScreenConfigurationData,
                hubHouseConfigurationData = hubHouseConfigurationData
        )
    }

    /**
     * A null value is rejected, so callers must use nullSafe to write null. Both keys are always
     * written, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value: HubConfigurationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wSC")
        welcomeScreenConfigurationDataAdapter.toJson(writer, value.welcomeScreenConfigurationData)
        writer.name("hHC")
        hubHouseConfigurationDataAdapter.toJson(writer, value.hubHouseConfigurationData)
        writer.endObject()
    }

    /**
     * 42 matches the result length: a 21-character prefix, the 20-character class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("HubConfigurationData")
        append(')')
    }
}
