/*
 * Converts PlayIntervalData to and from a JSON object with the string keys sH and eH. fromJson
 * scans the object once, storing each matched value and skipping unknown keys, then builds the
 * result after endObject. Both hours are required, so a JSON null or an absent key throws. toJson
 * rejects a null value and writes sH then eH.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayIntervalDataJsonAdapter(moshi: Moshi) : JsonAdapter<PlayIntervalData>() {
    /**
     * sH maps to index 0 and eH to index 1 in the when below; the hours stay strings, so no
     * numeric or range check is made.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sH", "eH")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "startHour")

    override fun fromJson(reader: JsonReader): PlayIntervalData {
        var startHour: String? = null
        var endHour: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> startHour = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startHour", "", reader)
                1 -> endHour = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endHour", "", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"sH":"8"} reaches here with endHour null and fails with a missing-property
        // error for endHour.
        return PlayIntervalData(startHour = startHour ?: throw Util.missingProperty("startHour", "", reader),
                                endHour = endHour ?: throw Util.missingProperty("endHour", "", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PlayIntervalData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sH")
        stringAdapter.toJson(writer, value_.startHour)
        writer.name("eH")
        stringAdapter.toJson(writer, value_.endHour)
        writer.endObject()
    }

    /**
     * The capacity 38 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(PlayIntervalData)") }
}
