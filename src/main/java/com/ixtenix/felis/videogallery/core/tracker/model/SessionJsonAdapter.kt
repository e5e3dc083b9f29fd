/*
 * Converts Session to and from JSON. fromJson reads the five constructor fields while clearing a
 * bitmask bit for each one found, then takes one of two return paths. If all five were present it
 * calls the primary constructor; otherwise it calls the cached defaults constructor so that
 * missing fields take their declared defaults. Both paths copy elapsedTime onto the instance
 * afterward. toJson writes every field, including the whole uniqueVideos set and elapsedTime.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {

    /**
     * The indexes here drive the when in fromJson: 0 is source, 2 is uniqueVideos and 5 is
     * elapsedTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "source", "url", "uniqueVideos", "completedVideos", "totalPlayTime", "elapsedTime"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "source")
    /**
     * The parameterized Set<String> type keeps the element type; asking for the raw Set class
     * would lose it.
     */
    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "uniqueVideos"
        )
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(java.lang.Long.TYPE, emptySet(), "completedVideos")

    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun fromJson(reader: JsonReader): Session? {
        // Bits 0 to 4 map to source, url, uniqueVideos, completedVideos and totalPlayTime. If only
        // url is missing, bit 1 stays set and the mask ends at -30 instead of -32.
        var mask = -1

        var source: String? = null
        var url: String? = null
        // This stays null unless the key appears. In that case bit 2 stays set, and the defaults
        // constructor puts in a new LinkedHashSet.
        var uniqueVideos: Set<String>? = null
        var completedVideos = 0L
        var totalPlayTime = 0L
        var elapsedTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // A JSON null for the set throws, so bit 2 is cleared only after a non-null
                    // read.
                    uniqueVideos = setOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uniqueVideos", "uniqueVideos", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    completedVideos = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("completedVideos", "completedVideos", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    totalPlayTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalPlayTime", "totalPlayTime", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    // elapsedTime has no mask bit because it is assigned after construction.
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
        // -32 means bits 0 to 4 are all cleared, so every constructor argument was read.
        if (mask == -32) {
            // uniqueVideos is non-null on this path because bit 2 could only have been cleared
            // after a non-null read.
            val session = Session(
                source, url, uniqueVideos as MutableSet<String>, completedVideos, totalPlayTime
            )
            // Both branches copy elapsedTime, and both keep the constructor's default of 0 when
            // the key was absent.
            session.elapsedTime = elapsedTime ?: session.elapsedTime

            return session
        } else {
            // The reflective constructor with the mask and marker parameters is cached in the
            // volatile field after the first lookup. It may receive a null uniqueVideos because
            // bit 2 tells it to use the default set.
            val constructor = constructorRef
                ?: Session::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        MutableSet::class.java,
                        java.lang.Long.TYPE,
                        java.lang.Long.TYPE,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also {
                        constructorRef = it
                    }
            val instance = constructor.newInstance(
                source, url, uniqueVideos, completedVideos, totalPlayTime, mask, null
            )
            instance.elapsedTime = elapsedTime ?: instance.elapsedTime
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        // This adapter rejects null; wrap it with nullSafe() to allow null values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("uniqueVideos")
        setOfStringAdapter.toJson(writer, value.uniqueVideos)
        writer.name("completedVideos")
        longAdapter.toJson(writer, value.completedVideos)
        writer.name("totalPlayTime")
        longAdapter.toJson(writer, value.totalPlayTime)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Session)"
    }
}
