/*
 * Converts GameTimeRuleData to and from JSON with Moshi, using one delegate adapter per property.
 * fromJson dispatches each recognised name by its options index into a nullable local, skipping
 * unknown keys. After the object ends, it requires date and playIntervals but lets
 * maxInGameTimeMinutes stay null. toJson writes all three in options order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GameTimeRuleDataJsonAdapter(moshi: Moshi) : JsonAdapter<GameTimeRuleData>() {
    /**
     * Option positions fix the indices used in fromJson: 0 for date, 1 for maxInGameTimeMinutes
     * and 2 for playIntervals.
     */
    val options: JsonReader.Options = JsonReader.Options.of("d", "", "pIs")

    val dateAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "date")

    /**
     * Uses the boxed Integer type so the delegate can yield null for this nullable property.
     */
    val maxInGameTimeMinutesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "maxInGameTimeMinutes")

    val playIntervalsAdapter: JsonAdapter<List<PlayIntervalData>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java, PlayIntervalData::class.java), emptySet(), "playIntervals")

    override fun fromJson(reader: JsonReader): GameTimeRuleData {
        reader.beginObject()
        var date: Long? = null
        var maxInGameTimeMinutes: Int? = null
        var playIntervals: List<PlayIntervalData>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The primitive long delegate is guarded so that a JSON null for date throws
                // unexpectedNull.
                0 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "", reader)
                // There is no null check or missing-property check, so a JSON null and an absent
                // key both give null.
                1 -> maxInGameTimeMinutes = maxInGameTimeMinutesAdapter.fromJson(reader)
                2 -> playIntervals = playIntervalsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playIntervals",
                        "", reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two non-nullable properties can throw missingProperty, and the first one
        // missing is reported.
        return GameTimeRuleData(
            date = date ?: throw Util.missingProperty("date", "", reader),
            maxInGameTimeMinutes = maxInGameTimeMinutes,
            playIntervals = playIntervals ?: throw Util.missingProperty("playIntervals", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GameTimeRuleData?) {
        // Non-null writes only; callers needing null output must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("d")
        dateAdapter.toJson(writer, value_.date)
        writer.name("")
        maxInGameTimeMinutesAdapter.toJson(writer, value_.maxInGameTimeMinutes)
        writer.name("pIs")
        playIntervalsAdapter.toJson(writer, value_.playIntervals)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GameTimeRuleData)"
}
