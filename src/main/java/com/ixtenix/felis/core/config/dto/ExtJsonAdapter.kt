/*
 * Reads and writes Ext with Moshi, where "ps" maps to a constructor parameter with a Kotlin
 * default. fromJson records in a bit mask which parameters were present. When all were present, it
 * calls the constructor directly. Otherwise it calls Kotlin's synthetic default-argument
 * constructor by reflection, caching that lookup in constructorCache.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtJsonAdapter(moshi: Moshi) : JsonAdapter<Ext>() {
    @Volatile
    var constructorCache: Constructor<Ext>? = null

    val options: JsonReader.Options = JsonReader.Options.of("ps")

    val popupSettingsAdapter: JsonAdapter<List<PopupSettings>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, PopupSettings::class.java),
            emptySet(), "popupSettings"
        )

    override fun fromJson(reader: JsonReader): Ext {
        var popupSettings: List<PopupSettings>? = null
        reader.beginObject()
        // A set bit means that parameter takes its default, and -1 sets every bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check, so an explicit JSON null is kept as null and still
                    // counts as present.
                    popupSettings = popupSettingsAdapter.fromJson(reader)
                    // Clears bit 0 for "ps": -1 and -2 gives -2, binary ...1110.
                    mask0 = mask0 and -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means only bit 0 was cleared, so the value was read and no default is needed.
        return if (mask0 == -2) {
            Ext(
                popupSettings = popupSettings
            )
        } else {
            // The synthetic constructor takes the list, the int mask and a marker. With mask -1
            // and a null list, Kotlin substitutes the declared default.
            val constructor = this.constructorCache ?: Ext::class.java.getDeclaredConstructor(
                MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorCache = it }
            constructor.newInstance(
                popupSettings,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Ext?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ps")
        popupSettingsAdapter.toJson(writer, value_.popupSettings)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ext)"
}
