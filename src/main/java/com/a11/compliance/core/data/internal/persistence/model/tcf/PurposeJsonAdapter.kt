/*
 * Reads and writes Purpose objects as JSON for Moshi, with one delegate adapter per field.
 * fromJson scans the object once and throws at once when id, name or illustrations carry an
 * explicit null; it clears a mask bit for each optional key it sees. After the object ends it
 * checks that id and name were present. It then calls the primary constructor when both optional
 * keys appeared, and otherwise the cached synthetic defaults constructor. toJson writes all four
 * keys in a fixed order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PurposeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Purpose>() {
    /**
     * This order fixes the indices returned by selectName: 0 id, 1 name, 2 description, 3
     * illustrations.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "description", "illustrations")

    private val idAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id",
        )

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    private val descriptionAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "description",
        )

    private val illustrationsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "illustrations",
        )

    @Volatile
    private var constructorCache: Constructor<Purpose>? = null

    override fun fromJson(reader: JsonReader): Purpose {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var illustrations: List<String>? = null
        // Bits 2 and 3 track description and illustrations. Bits 0 and 1 belong to id and name,
        // which have no default, so nothing clears them.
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
                        // An explicit JSON null for id fails here. An absent id is reported after
                        // the loop as a missing property.
                        if (id == null) throw Util.unexpectedNull("id", "id", this)
                    }
                    1 -> {
                        name = nameAdapter.fromJson(this)
                        if (name == null) throw Util.unexpectedNull("name", "name", this)
                    }
                    2 -> {
                        description = descriptionAdapter.fromJson(this)
                        // Cleared even when the value is null, because null is a valid description
                        // and replaces the default.
                        mask = mask and 4.inv()
                    }
                    3 -> {
                        illustrations = illustrationsAdapter.fromJson(this)
                        if (illustrations == null) {
                            throw Util.unexpectedNull("illustrations", "illustrations", this)
                        }
                        mask = mask and 8.inv()
                    }
                }
            }
            endObject()

            // Example: with all four keys present, -1 & ~4 & ~8 gives 0xFFFFFFF3 and the primary
            // constructor runs. With only id and name the mask stays -1, and the else branch lets
            // description and illustrations take their defaults.
            return if (mask == 0xFFFFFFF3.toInt()) {
                // The illustrations cast holds here, because bit 3 is cleared only after a
                // non-null value has passed the check above.
                Purpose(
                    id ?: throw Util.missingProperty("id", "id", this),
                    name ?: throw Util.missingProperty("name", "name", this),
                    description,
                    illustrations as List<String>,
                )
            } else {
                @Suppress("UNCHECKED_CAST")
                val constructor: Constructor<Purpose> =
                    constructorCache
                        ?: (
                            Purpose::class.java.getDeclaredConstructor(
                                Int::class.javaPrimitiveType,
                                String::class.java,
                                String::class.java,
                                List::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                        ).also {
                            constructorCache = it
                        }

                // Checked before newInstance so that a missing required key raises Moshi's
                // missing-property error rather than passing null into the int parameter.
                if (id == null) throw Util.missingProperty("id", "id", reader)
                if (name == null) throw Util.missingProperty("name", "name", reader)

                constructor.newInstance(
                    id,
                    name,
                    description,
                    illustrations,
                    mask,
                    null,
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Purpose?,
    ) {
        // Null values are rejected here; to write null, callers must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("illustrations")
        illustrationsAdapter.toJson(writer, value.illustrations)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(Purpose)") }
}
