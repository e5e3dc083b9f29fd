/*
 * Converts DisplayObstructionsInfoData to and from a JSON object with Moshi, using one delegate
 * adapter per property, each built once from the Moshi instance passed to the constructor.
 * fromJson matches each name against options and hands the value to the matching delegate, holding
 * results in nullable locals. It builds the data class only after the whole object is consumed,
 * and throws if any of the three properties is absent or null. toJson writes the three properties
 * in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DisplayObstructionsInfoDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<DisplayObstructionsInfoData>() {
    /**
     * The position of each option is the index selectName returns, so 0 maps to overrideApi, 1 to
     * obstructions and 2 to orientation.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("", "", "")

    val overrideApiAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "overrideApi")

    /**
     * The list type is requested as a parameterized MutableList, so Moshi builds a list adapter
     * that delegates each element to DisplayObstructionData's own adapter.
     */
    val obstructionsAdapter: JsonAdapter<List<DisplayObstructionData>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java, DisplayObstructionData::class.java), emptySet(), "obstructions")

    val orientationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orientation")

    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoData {
        reader.beginObject()
        // These locals stay null until their key is read, so null after the loop means the key
        // never appeared.
        var overrideApi: Boolean? = null
        var obstructions: List<DisplayObstructionData>? = null
        var orientation: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull here instead of leaving the local unset, so a
                // null is reported differently from a missing key.
                0 -> overrideApi = overrideApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overrideApi",
                        "", reader)
                1 -> obstructions = obstructionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("obstructions",
                        "", reader)
                2 -> orientation = orientationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
                        "", reader)
                -1 -> {
                    // selectName returns -1 for an unmatched name without consuming it, so both
                    // the name and its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value overwrites the earlier one, and only the final
        // values are checked for absence.
        return DisplayObstructionsInfoData(
                overrideApi = overrideApi ?: throw Util.missingProperty("overrideApi", "", reader),
                obstructions = obstructions ?: throw Util.missingProperty("obstructions", "", reader),
                orientation = orientation ?: throw Util.missingProperty("orientation", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DisplayObstructionsInfoData?) {
        // Non-null writes only; callers needing null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // JsonWriter requires a name before each value inside an object, so each name call must
        // directly precede its delegate's toJson.
        writer.name("")
        overrideApiAdapter.toJson(writer, value_.overrideApi)
        writer.name("")
        obstructionsAdapter.toJson(writer, value_.obstructions)
        writer.name("")
        orientationAdapter.toJson(writer, value_.orientation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DisplayObstructionsInfoData"})"
}
