/*
 * Reads and writes IconsData as a JSON object with the keys chI and iN. fromJson requires chI to
 * be present and non-null, and accepts iN as absent or null. toJson always writes both keys.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class IconsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IconsData>() {
    private val options: Options = Options.of("chI", "iN")
    private val changeableIconsAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
            "changeableIcons")

    private val iconNameAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "iconName")

    override fun fromJson(reader: JsonReader): IconsData {
        var iconName: String? = null
        // The flag is held as a nullable Boolean only so that an absent key can be told apart from
        // false until the object ends.
        var changeableIcons: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for chI fails at once; a missing chI fails later at
                    // construction.
                    changeableIcons = changeableIconsAdapter.fromJson(reader)
                            ?: throw unexpectedNull("changeableIcons", "", reader)
                }
                1 -> {
                    iconName = iconNameAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Named arguments let the order here differ from the declaration order without any effect.
        return IconsData(
                iconName = iconName,
                changeableIcons = changeableIcons ?: throw missingProperty("changeableIcons", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: IconsData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chI")
        changeableIconsAdapter.toJson(writer, value.changeableIcons)
        writer.name("iN")
        iconNameAdapter.toJson(writer, value.iconName)
        writer.endObject()
    }

    /**
     * 31 is the exact length: the 21-character prefix, the 9-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("IconsData").append(')')
    }
}
