/*
 * Moshi adapter mapping DspCreative.Default to and from a JSON object holding only the html key.
 * overrideType is never read or written, so it keeps its null default after parsing.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DspCreative_DefaultJsonAdapter(moshi: Moshi) : JsonAdapter<DspCreative.Default>() {
    private val readerOptions: JsonReader.Options = JsonReader.Options.of("html")
    private val creativeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "creative")

    override fun fromJson(reader: JsonReader): DspCreative.Default {
        reader.beginObject()
        var creative: String? = null

        loop@ while (reader.hasNext()) {
            // selectName returns 0 for html and -1 for any other key, whose name and value are
            // then skipped; a missing html leaves creative null.
            when (reader.selectName(readerOptions)) {
                0 -> creative = creativeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return DspCreative.Default(creative)
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.Default?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("html")
        creativeAdapter.toJson(writer, value.creative)
        writer.endObject()
    }

    /**
     * The initial capacity 41 matches the built text exactly: 21 for the prefix, 19 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DspCreative.Default").append(')')
    }
}
