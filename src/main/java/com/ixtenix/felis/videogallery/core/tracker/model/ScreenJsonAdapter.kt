/*
 * Converts Screen to and from JSON. fromJson collects current and previous while tracking in a
 * bitmask which of them appeared. It builds the object directly when both appeared, and otherwise
 * through a cached defaults constructor. It then copies elapsedTime onto the result. toJson writes
 * all three keys, and the screen values may be null.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {

    /**
     * selectName returns these indexes, which the when in fromJson depends on: 0 is current, 1 is
     * previous and 2 is elapsedTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "current", "previous", "elapsedTime"
    )
    /**
     * The same nullable adapter reads and writes both the current key and the previous key.
     */
    private val nullableScreenAdapter: JsonAdapter<VideoGalleryTracker.Screen?> =
        moshi.adapter(VideoGalleryTracker.Screen::class.java, emptySet(), "current")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(java.lang.Long.TYPE, emptySet(), "elapsedTime")

    @Volatile
    private var constructorRef: Constructor<Screen>? = null

    override fun fromJson(reader: JsonReader): Screen? {
        // Bit 0 stands for current and bit 1 for previous. If only current is present the mask
        // ends at -2; if neither is present it stays -1.
        var mask = -1

        var current: VideoGalleryTracker.Screen? = null
        var previous: VideoGalleryTracker.Screen? = null
        var elapsedTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and still counts as present, so bit 0
                    // is cleared.
                    current = nullableScreenAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    previous = nullableScreenAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // elapsedTime touches no mask bit, and a JSON null for it throws.
                    elapsedTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means both bits are cleared, so the two arguments can be passed as read.
        val screen = if (mask == -4) Screen(
            current,
            previous
        ) else {
            // The defaults-filling constructor, whose signature ends with an Int mask and a
            // marker, is resolved once and cached in the volatile field.
            val constructor = constructorRef
                ?: Screen::class.java
                    .getDeclaredConstructor(
                        VideoGalleryTracker.Screen::class.java,
                        VideoGalleryTracker.Screen::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also {
                        constructorRef = it
                    }
            constructor.newInstance(current, previous, mask, null)
        }

        // An absent key keeps the inherited default of 0.
        screen.elapsedTime = elapsedTime ?: screen.elapsedTime
        return screen

    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        // Callers that need null must wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("current")
        nullableScreenAdapter.toJson(writer, value.current)
        writer.name("previous")
        nullableScreenAdapter.toJson(writer, value.previous)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Screen)"
    }
}
