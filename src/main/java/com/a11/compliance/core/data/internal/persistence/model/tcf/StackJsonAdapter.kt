/*
 * Reads and writes Stack objects as JSON for Moshi. fromJson scans the object once, skips unknown
 * keys, rejects explicit nulls for id and both lists, and clears one mask bit for each defaulted
 * key it meets. When all four defaulted keys appeared it calls the primary constructor. Otherwise
 * it passes the mask to the reflective synthetic constructor, cached after the first lookup, so
 * absent fields take their declared defaults. Two delegate adapters serve two keys each, and
 * toJson writes all five keys in declaration order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StackJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Stack>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "purposes", "specialFeatures", "name", "description")

    private val idAdapter: JsonAdapter<Int> =
        moshi.adapter(
            java.lang.Integer.TYPE,
            emptySet(),
            "id",
        )

    /**
     * Shared by purposes and specialFeatures. Both are lists of integers, so one delegate serves
     * both keys.
     */
    private val integerListAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Integer::class.java),
            emptySet(),
            "purposes",
        )

    /**
     * Also reused for description, since both fields are nullable strings.
     */
    private val nameAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    @Volatile
    private var constructorCache: Constructor<Stack>? = null

    override fun fromJson(reader: JsonReader): Stack {
        var id: Int? = null
        var purposes: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var name: String? = null
        var description: String? = null
        // Bit 1 tracks purposes, bit 2 specialFeatures, bit 3 name and bit 4 description. Bit 0
        // stays set because id has no default.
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
                        id = idAdapter.fromJson(this)
                        // An explicit null id fails here. An absent id is caught only when the
                        // object is built.
                        if (id == null) throw Util.unexpectedNull("id", "id", this)
                    }
                    1 -> {
                        purposes = integerListAdapter.fromJson(this)
                        if (purposes == null) throw Util.unexpectedNull("purposes", "purposes", this)
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        specialFeatures = integerListAdapter.fromJson(this)
                        if (specialFeatures == null) {
                            throw Util.unexpectedNull("specialFeatures", "specialFeatures", this)
                        }
                        mask = mask and 4.inv()
                    }
                    3 -> {
                        // A null name is accepted and still clears bit 3, so it overrides the
                        // default.
                        name = nameAdapter.fromJson(this)
                        mask = mask and 8.inv()
                    }
                    4 -> {
                        description = nameAdapter.fromJson(this)
                        mask = mask and 16.inv()
                    }
                }
            }
            endObject()

            // Example: with every key present the mask is -1 & ~2 & ~4 & ~8 & ~16 = 0xFFFFFFE1. If
            // specialFeatures is absent, bit 2 stays set (0xFFFFFFE5), and the else branch runs so
            // that field defaults to an empty list.
            return if (mask == 0xFFFFFFE1.toInt()) {
                // The list casts hold because bits 1 and 2 are cleared only after a non-null list
                // has passed its check.
                Stack(
                    id = id ?: throw Util.missingProperty("id", "id", this),
                    purposes = purposes as List<Int>,
                    specialFeatures = specialFeatures as List<Int>,
                    name = name,
                    description = description,
                )
            } else {
                @Suppress("UNCHECKED_CAST")
                val constructor: Constructor<Stack> =
                    constructorCache
                        ?: (
                            Stack::class.java.getDeclaredConstructor(
                                Int::class.javaPrimitiveType,
                                List::class.java,
                                List::class.java,
                                String::class.java,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                        ).also {
                            constructorCache = it
                        }

                // id is checked before the reflective call, so a missing id raises a
                // missing-property error. Absent optional values arrive as null and are replaced
                // with defaults wherever their mask bit is still set.
                constructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    purposes,
                    specialFeatures,
                    name,
                    description,
                    mask,
                    null,
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Stack?,
    ) {
        // Null values are rejected; to write null, callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); idAdapter.toJson(writer, value.id)
        writer.name("purposes"); integerListAdapter.toJson(writer, value.purposes)
        writer.name("specialFeatures"); integerListAdapter.toJson(writer, value.specialFeatures)
        writer.name("name"); nameAdapter.toJson(writer, value.name)
        writer.name("description"); nameAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(Stack)") }
}
