/*
 * Reads and writes LayoutConfiguration as a JSON object with the keys uT, pP and mPs. fromJson
 * requires uT and pP, and reads pP as a JSON array through a List of String adapter. mPs may be
 * absent or null. Each required key is checked twice: a JSON null fails during the loop, and an
 * absent key fails when the object is built. toJson writes all three keys in order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class LayoutConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayoutConfiguration>() {
    private val options: Options = Options.of("uT", "pP", "mPs")
    private val unitTypeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "unitType")

    /**
     * Types.newParameterizedType builds the List<String> type so Moshi picks its collection
     * adapter, which reads a JSON array and keeps the order of its elements.
     */
    private val priorityPlanAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "priorityPlan")

    /**
     * The boxed Integer type lets a JSON null for mPs read as null instead of failing.
     */
    private val maxPositionsAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "maxPositions")

    override fun fromJson(reader: JsonReader): LayoutConfiguration {
        var unitType: String? = null
        var priorityPlan: List<String>? = null

        // maxPositions needs no presence tracking because null is a valid final value for it.
        var maxPositions: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    unitType = unitTypeAdapter.fromJson(reader) ?: throw unexpectedNull("unitType", "", reader)
                }
                1 -> {
                    // A JSON null for pP fails here, while an empty array is accepted and gives an
                    // empty list.
                    priorityPlan = priorityPlanAdapter.fromJson(reader) ?: throw unexpectedNull("priorityPlan", "", reader)
                }
                2 -> {
                    maxPositions = maxPositionsAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Reaching construction with unitType or priorityPlan still null means the key was absent,
        // so missingProperty names that property.
        return LayoutConfiguration(
                unitType = unitType ?: throw missingProperty("unitType", "", reader),
                priorityPlan = priorityPlan ?: throw missingProperty("priorityPlan", "", reader),
                maxPositions = maxPositions
        )
    }

    /**
     * A null value is rejected, so wrap with nullSafe to write null. mPs is always written, even
     * when it is null.
     */
    override fun toJson(writer: JsonWriter, value: LayoutConfiguration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uT")
        unitTypeAdapter.toJson(writer, value.unitType)
        writer.name("pP")
        priorityPlanAdapter.toJson(writer, value.priorityPlan)
        writer.name("mPs")
        maxPositionsAdapter.toJson(writer, value.maxPositions)
        writer.endObject()
    }

    /**
     * 41 is the exact length: the 21-character prefix, the 19-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LayoutConfiguration")
        append(')')
    }
}
