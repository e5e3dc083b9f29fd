/*
 * Converts a plain Tracker to and from JSON using its one elapsedTime field. It always builds a
 * Tracker, never a subclass. A one-bit mask records whether elapsedTime was read, and it picks
 * either the primary constructor or the cached defaults constructor.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Tracker>() {
    private val options = JsonReader.Options.of("elapsedTime")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "elapsedTime")
    @Volatile
    private var constructorRef: Constructor<Tracker>? = null

    override fun fromJson(reader: JsonReader): Tracker {
        var elapsedTime = 0L
        // Only bit 0 is used: -1 means elapsedTime was absent and -2 means it was read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for elapsedTime and -1 for an unknown key, which is skipped
            // together with its value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    elapsedTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                    mask = mask and 1.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // When elapsedTime was absent, the reflective defaults constructor fills in 0, and it is
        // resolved only once.
        return if (mask == -2) {
            Tracker(elapsedTime = elapsedTime)
        } else {
            val constructor2 = constructorRef ?: Tracker::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            constructor2.newInstance(elapsedTime, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Tracker?) {
        // Nullable values need this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Tracker)"
    }
}
