/*
 * Converts ExternalAppData to and from a JSON object whose only known key is "id". fromJson skips
 * any other key and builds the object after the whole object is consumed. toJson writes the single
 * id field.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalAppData>() {
    val options: JsonReader.Options = JsonReader.Options.of("id")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")

    override fun fromJson(reader: JsonReader): ExternalAppData {
        reader.beginObject()
        var id_: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws unexpectedNull rather than storing null.
                0 -> id_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys do not
                    // cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If id never appeared, missingProperty is thrown, so an empty object {} fails.
        return ExternalAppData(
            id = id_ ?: throw Util.missingProperty("", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExternalAppData?) {
        // Only non-null values are written; wrap the adapter with nullSafe() to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExternalAppData)"
}
