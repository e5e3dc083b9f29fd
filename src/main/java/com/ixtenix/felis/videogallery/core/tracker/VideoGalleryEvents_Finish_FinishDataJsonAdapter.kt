/*
 * Converts FinishData to and from a JSON object whose four keys are all required long values.
 * fromJson matches keys through a prebuilt options table and fills nullable locals, checking for
 * missing keys only after the object closes. toJson writes the same four keys in a fixed order.
 * One long adapter does the value work for every field, so number parsing follows the rules of the
 * Moshi instance given to the constructor.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoGalleryEvents_Finish_FinishDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoGalleryEvents.Finish.FinishData>() {

    /**
     * The order of names here fixes the indexes that selectName returns in fromJson (0 = pre-rolls
     * … 3 = uniqueVideoSecondsPlayed), so reordering them means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pre-rolls", "mid-rolls", "post-roll", "uniqueVideoSecondsPlayed")

    /**
     * Asks for the primitive long type, so the adapter rejects JSON null; that is why each branch
     * below still guards against a null result.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "preRolls")

    override fun toString(): String {
        // 58 is only the starting capacity of the builder; the text may be longer.
        return buildString(58) {
            append("GeneratedJsonAdapter(").append("VideoGalleryEvents.Finish.FinishData").append(')')
        }
    }

    /**
     * An unknown key is skipped, and a repeated key overwrites the earlier value, so the last one
     * wins.
     */
    override fun fromJson(reader: JsonReader): VideoGalleryEvents.Finish.FinishData {
        var preRolls: Long? = null
        var midRolls: Long? = null
        var postRoll: Long? = null
        var uniqueVideoSecondsPlayed: Long? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once with the Kotlin and JSON names; an absent
                // key is caught only after endObject.
                0 -> preRolls = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("preRolls", "pre-rolls", reader)
                1 -> midRolls = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("midRolls", "mid-rolls", reader)
                2 -> postRoll = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("postRoll", "post-roll", reader)
                3 -> uniqueVideoSecondsPlayed = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "uniqueVideoSecondsPlayed",
                        "uniqueVideoSecondsPlayed",
                        reader,
                    )
            }
        }
        // The object must be closed before the missing-property checks, so all keys have been
        // seen. Example: {"pre-rolls":1,"mid-rolls":0,"post-roll":0} reaches here, then fails on
        // uniqueVideoSecondsPlayed.
        reader.endObject()
        return VideoGalleryEvents.Finish.FinishData(
            preRolls = preRolls ?: throw Util.missingProperty("preRolls", "pre-rolls", reader),
            midRolls = midRolls ?: throw Util.missingProperty("midRolls", "mid-rolls", reader),
            postRoll = postRoll ?: throw Util.missingProperty("postRoll", "post-roll", reader),
            uniqueVideoSecondsPlayed = uniqueVideoSecondsPlayed
                ?: throw Util.missingProperty(
                    "uniqueVideoSecondsPlayed",
                    "uniqueVideoSecondsPlayed",
                    reader,
                ),
        )
    }

    /**
     * Writes every field unconditionally, because all four are non-null longs.
     */
    override fun toJson(writer: JsonWriter, value_: VideoGalleryEvents.Finish.FinishData?) {
        // A null top-level value is refused, not written as JSON null; nullable use needs the
        // nullSafe wrapper.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pre-rolls")
        longAdapter.toJson(writer, value.preRolls)

        writer.name("mid-rolls")
        longAdapter.toJson(writer, value.midRolls)

        writer.name("post-roll")
        longAdapter.toJson(writer, value.postRoll)

        writer.name("uniqueVideoSecondsPlayed")
        longAdapter.toJson(writer, value.uniqueVideoSecondsPlayed)

        writer.endObject()
    }
}
