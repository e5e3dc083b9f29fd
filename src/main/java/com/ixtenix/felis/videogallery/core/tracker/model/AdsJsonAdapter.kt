/*
 * Converts Ads to and from JSON. fromJson reads the object in one pass, matches each key by its
 * index in options, and clears one bitmask bit for each constructor parameter it finds. It then
 * calls the primary constructor when all four were present; otherwise it calls Kotlin's
 * defaults-filling constructor, which it finds by reflection and caches. elapsedTime is not a
 * constructor parameter, so it is assigned after construction. toJson always writes all five
 * fields in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {

    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * when branches in fromJson: 0 is type and 4 is elapsedTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "midRolls", "preRoll", "postRoll", "elapsedTime"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(java.lang.Long.TYPE, emptySet(), "midRolls")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "preRoll")

    @Volatile
    private var constructorRef: Constructor<Ads>? = null

    override fun fromJson(reader: JsonReader): Ads? {
        // Every bit starts set, and bit i is cleared when constructor parameter i is read; a set
        // bit tells the defaults constructor to use that parameter's default. For example, with
        // only type and preRoll present, -1 and ~1 and ~4 gives -6.
        var mask = -1

        var type: String? = null
        var midRolls = 0L
        var preRoll = false
        var postRoll = false
        var elapsedTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A JSON null for this non-null Long throws instead of falling back to the
                    // default 0.
                    midRolls = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("midRolls", "midRolls", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    preRoll = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preRoll", "preRoll", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    postRoll = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("postRoll", "postRoll", reader)
                    mask = mask and 8.inv()
                }
                // This branch leaves the mask alone because elapsedTime is set on the built
                // object, not passed to a constructor.
                4 -> {
                    elapsedTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                }
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields don't
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 means bits 0 to 3 are all cleared, so every constructor argument came from JSON and
        // no defaults are needed.
        val ads = if (mask == -16) Ads(
            type,
            midRolls,
            preRoll,
            postRoll
        ) else {
            // The extra Int mask and marker parameters identify the synthetic defaults
            // constructor. It is looked up once and kept in the volatile field; if two threads
            // race, both do the lookup and get the same constructor.
            val constructor = constructorRef
                ?: Ads::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        java.lang.Long.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also {
                        constructorRef = it
                    }
            constructor.newInstance(type, midRolls, preRoll, postRoll, mask, null)
        }

        // When elapsedTime is absent, the value the constructor left is kept, which is Tracker's
        // default of 0.
        ads.elapsedTime = elapsedTime ?: ads.elapsedTime

        return ads
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        // Nullable values must be handled by wrapping this adapter with nullSafe(); the adapter
        // itself rejects null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("midRolls")
        longAdapter.toJson(writer, value.midRolls)
        writer.name("preRoll")
        booleanAdapter.toJson(writer, value.preRoll)
        writer.name("postRoll")
        booleanAdapter.toJson(writer, value.postRoll)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Ads)"
    }
}
