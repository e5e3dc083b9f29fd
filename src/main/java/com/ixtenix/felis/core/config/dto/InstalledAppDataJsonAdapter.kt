/*
 * Reads and writes InstalledAppData as a JSON object with the keys id and b. fromJson rejects an
 * absent or null id and allows b to be missing or null. Unknown keys are skipped, and a repeated
 * key keeps its last value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class InstalledAppDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InstalledAppData>() {
    private val options: Options = Options.of("id", "b")
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "")

    private val buildNameAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "buildName")

    override fun fromJson(reader: JsonReader): InstalledAppData {
        var id: String? = null
        var buildName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null id fails here with unexpectedNull, before the end of the
                    // object is reached.
                    id = idAdapter.fromJson(reader) ?: throw unexpectedNull("", "", reader)
                }
                1 -> {
                    buildName = buildNameAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A null id at this point means the key never appeared, so missingProperty is thrown
        // instead.
        return InstalledAppData(
                id = id ?: throw missingProperty("", "", reader),
                buildName = buildName
        )
    }

    /**
     * A null value is rejected, so wrap with nullSafe to write null; id and b are always written.
     */
    override fun toJson(writer: JsonWriter, value: InstalledAppData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("b")
        buildNameAdapter.toJson(writer, value.buildName)
        writer.endObject()
    }

    /**
     * 38 is the exact length: the 21-character prefix, 16 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("InstalledAppData").append(')')
    }
}
