/*
 * Converts SpecificSharedPreference to and from a flat JSON object of three string fields, all
 * through one shared String adapter. fromJson matches each field name against a precomputed
 * options table and stores values in nullable locals. It builds the object only after the closing
 * brace, so a missing field fails after the whole object has been read. toJson always writes the
 * fields in the order key, group, valueClass.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SpecificSharedPreferenceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpecificSharedPreference>() {
    /**
     * The order here sets the selectName results 0, 1 and 2 that fromJson relies on, so reordering
     * these names would put values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "group", "valueClass")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "key")

    override fun toString(): String = ("GeneratedJsonAdapter(" + "SpecificSharedPreference" + ")")

    override fun fromJson(reader: JsonReader): SpecificSharedPreference {
        var key: String? = null
        var group: String? = null
        var valueClass: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three fields throws here instead of being stored,
                // because every property is non-null.
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "key",
                    "key",
                    reader
                )
                1 -> group = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "group",
                    "group",
                    reader
                )
                2 -> valueClass = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "valueClass",
                    "valueClass",
                    reader
                )
                -1 -> {
                    // selectName returns -1 for a name not in options, so an unknown field such as
                    // "extra": {...} is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field absent from the input leaves its local null and throws missingProperty here; if
        // a field appears twice, the later value wins.
        return SpecificSharedPreference(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            group = group ?: throw Util.missingProperty("group", "group", reader),
            valueClass = valueClass ?: throw Util.missingProperty("valueClass", "valueClass", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpecificSharedPreference?) {
        // Null values are refused; callers that need a null written must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("group")
        stringAdapter.toJson(writer, value_.group)
        writer.name("valueClass")
        stringAdapter.toJson(writer, value_.valueClass)
        writer.endObject()
    }
}
