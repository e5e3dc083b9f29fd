/*
 * Reads and writes Url objects as JSON for Moshi; all three fields are optional strings handled by
 * one shared delegate adapter. fromJson records each key it meets by clearing a mask bit. It uses
 * the primary constructor only when all three keys appeared, and otherwise the reflective
 * synthetic constructor, cached in a volatile field, so absent fields take their defaults. toJson
 * writes all three keys every time.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UrlJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Url>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("langId", "privacy", "legIntClaim")

    /**
     * One delegate serves all three keys, because each field is a nullable string.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "langId",
        )

    @Volatile
    private var constructorCache: Constructor<Url>? = null

    override fun fromJson(reader: JsonReader): Url {
        var langId: String? = null
        var privacy: String? = null
        var legIntClaim: String? = null
        // Bit 0 tracks langId, bit 1 privacy and bit 2 legIntClaim. An explicit null still clears
        // its bit.
        var mask = -1

        with(reader) {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        langId = stringAdapter.fromJson(this)
                        mask = mask and 1.inv()
                    }
                    1 -> {
                        privacy = stringAdapter.fromJson(this)
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        legIntClaim = stringAdapter.fromJson(this)
                        mask = mask and 4.inv()
                    }
                }
            }
            endObject()

            // Example: an object holding only privacy leaves -1 & ~2 = 0xFFFFFFFD, not 0xFFFFFFF8.
            // The else branch then builds the object with langId and legIntClaim from their
            // defaults.
            return if (mask == 0xFFFFFFF8.toInt()) {
                Url(langId, privacy, legIntClaim)
            } else {
                @Suppress("UNCHECKED_CAST")
                val constructor: Constructor<Url> =
                    constructorCache
                        ?: (
                            Url::class.java.getDeclaredConstructor(
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                        ).also {
                            constructorCache = it
                        }

                // The trailing null fills the marker parameter that only the synthetic constructor
                // declares.
                constructor.newInstance(langId, privacy, legIntClaim, mask, null)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Url?,
    ) {
        // Null values are rejected; to write null, callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("langId")
        stringAdapter.toJson(writer, value.langId)
        writer.name("privacy")
        stringAdapter.toJson(writer, value.privacy)
        writer.name("legIntClaim")
        stringAdapter.toJson(writer, value.legIntClaim)
        writer.endObject()
    }

    override fun toString(): String = buildString(25) { append("GeneratedJsonAdapter(Url)") }
}
