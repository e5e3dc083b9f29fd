/*
 * Converts GameTimeRule to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson gathers date, maxInGameTimeMinutes and playIntervals into nullable locals in any order
 * and skips unknown keys. It constructs the rule only after the object ends. date and
 * playIntervals must be present and non-null, while maxInGameTimeMinutes may be missing.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GameTimeRuleJsonAdapter(moshi: Moshi) : JsonAdapter<GameTimeRule>() {
    private val options =
        JsonReader.Options.of("date", "maxInGameTimeMinutes", "playIntervals")

    private val dateAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "date",
    )

    /**
     * The adapter is requested for the boxed Integer type, which can hold null, matching the
     * optional field.
     */
    private val maxInGameTimeMinutesAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "maxInGameTimeMinutes",
    )

    /**
     * The element type is passed through Types.newParameterizedType, so Moshi builds a list
     * adapter that decodes each element as a PlayInterval.
     */
    private val playIntervalsAdapter: JsonAdapter<List<PlayInterval>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PlayInterval::class.java,
        ),
        emptySet(), "playIntervals",
    )

    override fun fromJson(reader: JsonReader): GameTimeRule {
        reader.beginObject()
        var date: Long? = null
        var maxInGameTimeMinutes: Int? = null
        var playIntervals: List<PlayInterval>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = dateAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "date", "date",
                        reader,
                    )
                // There is no null check, so an absent key or a null result leaves
                // maxInGameTimeMinutes null.
                1 -> maxInGameTimeMinutes = maxInGameTimeMinutesAdapter.fromJson(reader)
                // An empty JSON array is accepted and gives an empty list; only null or a missing
                // key fails.
                2 -> playIntervals = playIntervalsAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "playIntervals", "playIntervals",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"date":0,"playIntervals":[]} builds a rule with date 0, no minute cap and no
        // intervals.
        return GameTimeRule(
            date = date ?: throw missingProperty("date", "date", reader),
            maxInGameTimeMinutes = maxInGameTimeMinutes,
            playIntervals = playIntervals ?: throw missingProperty(
                "playIntervals",
                "playIntervals", reader,
            ),
        )
    }

    /**
     * Writes all three names in a fixed order; a null rule throws rather than being written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GameTimeRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        dateAdapter.toJson(writer, value_.date)
        writer.name("maxInGameTimeMinutes")
        maxInGameTimeMinutesAdapter.toJson(writer, value_.maxInGameTimeMinutes)
        writer.name("playIntervals")
        playIntervalsAdapter.toJson(writer, value_.playIntervals)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("GameTimeRule")
            append(')')
        }
    }
}
