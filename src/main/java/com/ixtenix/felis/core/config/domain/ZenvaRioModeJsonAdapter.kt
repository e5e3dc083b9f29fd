/*
 * Converts ZenvaRioMode to and from JSON, including its nested list of GameTimeRule objects.
 * fromJson walks the object once, storing each recognized key in a nullable local and skipping the
 * rest. It constructs the result only after the closing brace. The per-type adapters are built
 * once, when the adapter is created, and fields of the same type share one adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Reads and writes ZenvaRioMode as a JSON object. All five fields are required and none may
 * be null, so a partial config fails to parse instead of falling back to defaults.
 */
class ZenvaRioModeJsonAdapter(moshi: Moshi) : JsonAdapter<ZenvaRioMode>() {
    /**
     * The position in this list is the number selectName returns, so the when branches in fromJson
     * depend on this order.
     */
    private val options = JsonReader.Options.of(
        "ageGroupType", "maxIapPrice", "maxMonthlyExpenditure", "maxInGameTimeMinutes",
        "gameTimeRules",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "ageGroupType",
    )

    /**
     * Both Double fields share this adapter, even though it is requested under the maxIapPrice
     * name.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        emptySet(), "maxIapPrice",
    )

    /**
     * It is requested as a primitive int, so unlike in GameTimeRule, the minute cap here must be
     * set and a null value is rejected.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "maxInGameTimeMinutes",
    )

    /**
     * Each element of the list is decoded as a GameTimeRule through the adapter Moshi supplies for
     * that type.
     */
    private val gameTimeRulesAdapter: JsonAdapter<List<GameTimeRule>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            GameTimeRule::class.java,
        ),
        emptySet(), "gameTimeRules",
    )

    override fun fromJson(reader: JsonReader): ZenvaRioMode {
        reader.beginObject()
        var ageGroupType: String? = null
        var maxIapPrice: Double? = null
        var maxMonthlyExpenditure: Double? = null
        var maxInGameTimeMinutes: Int? = null
        var gameTimeRules: List<GameTimeRule>? = null
        // A key repeated in the input is read again, and the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ageGroupType = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "ageGroupType", "ageGroupType",
                        reader,
                    )
                1 -> maxIapPrice = doubleAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "maxIapPrice", "maxIapPrice",
                        reader,
                    )
                // An integer JSON number such as 20 is read here as 20.0.
                2 -> maxMonthlyExpenditure = doubleAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "maxMonthlyExpenditure",
                        "maxMonthlyExpenditure", reader,
                    )
                3 -> maxInGameTimeMinutes = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "maxInGameTimeMinutes",
                        "maxInGameTimeMinutes", reader,
                    )
                4 -> gameTimeRules = gameTimeRulesAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "gameTimeRules", "gameTimeRules",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested value, so unknown objects or arrays are
                    // passed over without breaking the loop.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-field checks, so missing-property errors are raised
        // only after the object has been fully consumed.
        reader.endObject()
        // Example: input with every key except gameTimeRules passes the loop, then the last check
        // throws missingProperty for gameTimeRules.
        return ZenvaRioMode(
            ageGroupType = ageGroupType ?: throw missingProperty(
                "ageGroupType",
                "ageGroupType", reader,
            ),
            maxIapPrice = maxIapPrice ?: throw missingProperty(
                "maxIapPrice", "maxIapPrice",
                reader,
            ),
            maxMonthlyExpenditure = maxMonthlyExpenditure ?: throw missingProperty(
                "maxMonthlyExpenditure",
                "maxMonthlyExpenditure", reader,
            ),
            maxInGameTimeMinutes = maxInGameTimeMinutes ?: throw missingProperty(
                "maxInGameTimeMinutes",
                "maxInGameTimeMinutes", reader,
            ),
            gameTimeRules = gameTimeRules ?: throw missingProperty(
                "gameTimeRules",
                "gameTimeRules", reader,
            ),
        )
    }

    /**
     * Always writes all five names. A null ZenvaRioMode is rejected rather than written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ZenvaRioMode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ageGroupType")
        stringAdapter.toJson(writer, value_.ageGroupType)
        writer.name("maxIapPrice")
        doubleAdapter.toJson(writer, value_.maxIapPrice)
        writer.name("maxMonthlyExpenditure")
        doubleAdapter.toJson(writer, value_.maxMonthlyExpenditure)
        writer.name("maxInGameTimeMinutes")
        intAdapter.toJson(writer, value_.maxInGameTimeMinutes)
        writer.name("gameTimeRules")
        gameTimeRulesAdapter.toJson(writer, value_.gameTimeRules)
        writer.endObject()
    }

    override fun toString(): String {
        // This builds the label GeneratedJsonAdapter(ZenvaRioMode); the capacity passed to
        // buildString only sets the starting buffer size.
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("ZenvaRioMode")
            append(')')
        }
    }
}
