/*
 * Converts between JSON objects and Overflow values for Moshi, reading and writing the single key
 * httpGetLimit. fromJson walks the object once and records in a bit mask whether that key
 * appeared. It then builds the result through the plain constructor or through Kotlin's synthetic
 * defaults constructor, which is found by reflection and cached. toJson writes the key even when
 * its value is null.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OverflowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Overflow>() {
    /**
     * selectName returns a key's index in this list, so 0 below means httpGetLimit and -1 means
     * any other key, whose value is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("httpGetLimit")

    private val httpGetLimitAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "httpGetLimit",
        )

    /**
     * Looked up only on first need. Volatile so that other threads see the stored constructor; a
     * race at worst looks it up twice.
     */
    @Volatile
    private var constructorCache: Constructor<Overflow>? = null

    override fun fromJson(reader: JsonReader): Overflow {
        var httpGetLimit: Int? = null
        // Every bit starts set. Clearing bit 0 records that httpGetLimit was present, even when
        // its JSON value was null.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    httpGetLimit = httpGetLimitAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()

        // Only a read key clears bit 0, which leaves 0xFFFFFFFE. Otherwise the mask is passed to
        // the synthetic constructor, so httpGetLimit takes its default.
        return if (mask == 0xFFFFFFFE.toInt()) {
            Overflow(httpGetLimit)
        } else {
            val constructor: Constructor<Overflow> =
                constructorCache
                    ?: (
                        Overflow::class.java.getDeclaredConstructor(
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                    ).also {
                        constructorCache = it
                    }
            // The trailing null fills the marker parameter that only the synthetic constructor
            // declares.
            constructor.newInstance(httpGetLimit, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Overflow?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("httpGetLimit")
        httpGetLimitAdapter.toJson(writer, value.httpGetLimit)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(Overflow)") }
}
