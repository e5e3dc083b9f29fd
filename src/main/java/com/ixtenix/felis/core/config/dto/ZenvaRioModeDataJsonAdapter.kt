/*
 * Converts ZenvaRioModeData to and from JSON. fromJson matches keys against three options, fills
 * locals and skips any other key, then builds the object. Every property is required: a present
 * key with a null value throws unexpectedNull, and an absent one throws missingProperty. toJson
 * writes all five properties in declaration order, the last two under empty names. One Double
 * adapter serves both money fields.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ZenvaRioModeDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ZenvaRioModeData>() {
  /**
   * Any name outside these three makes selectName return -1, which falls to the skip branch.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("aGT", "mIP", "mME")

  private val nullableStringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "ageGroupType")

  private val nullableDoubleAdapter: JsonAdapter<Double> =
    moshi.adapter(Double::class.java, emptySet(), "maxIapPrice")
  /**
   * Only toJson uses this adapter and the list adapter below.
   */
  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.java, emptySet(),
    "maxInGameTimeMinutes")

  private val nullableListOfGameTimeRuleDataAdapter:
      JsonAdapter<List<GameTimeRuleData>> =
      moshi.adapter<List<GameTimeRuleData>>(
          Types.newParameterizedType(List::class.java, GameTimeRuleData::class.java), emptySet(),
          "gameTimeRules")


  override fun fromJson(reader: JsonReader): ZenvaRioModeData? {
    var ageGroupType: String? = null
    var maxIapPrice: Double? = null
    var maxMonthlyExpenditure: Double? = null
    var maxInGameTimeMinutes: Int? = null
    var gameTimeRules: List<GameTimeRuleData>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ageGroupType = nullableStringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull(
            "ageGroupType", "", reader)
        1 -> maxIapPrice = nullableDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "maxIapPrice", "", reader)
        2 -> maxMonthlyExpenditure = nullableDoubleAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("maxMonthlyExpenditure", "", reader)
        // maxInGameTimeMinutes and gameTimeRules have blank names: they are not read.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The null checks run in argument order, so the exception names the first absent property in
    // this list.
    return ZenvaRioModeData(
        ageGroupType = ageGroupType ?: throw Util.missingProperty("ageGroupType", "", reader),
        maxIapPrice = maxIapPrice ?: throw Util.missingProperty("maxIapPrice", "", reader),
        maxMonthlyExpenditure = maxMonthlyExpenditure
            ?: throw
            Util.missingProperty("maxMonthlyExpenditure", "", reader),
        maxInGameTimeMinutes = maxInGameTimeMinutes
            ?: throw Util.missingProperty("maxInGameTimeMinutes", "",
                reader),
        gameTimeRules = gameTimeRules ?: throw Util.missingProperty("gameTimeRules", "", reader)
    )
  }

  /**
   * The same Double adapter writes "mIP" and "mME"; name("") is called twice, so the object holds
   * two entries under an empty key.
   */
  override fun toJson(writer: JsonWriter, value: ZenvaRioModeData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aGT")
    nullableStringAdapter.toJson(writer, value.ageGroupType)
    writer.name("mIP")
    nullableDoubleAdapter.toJson(writer, value.maxIapPrice)
    writer.name("mME")
    nullableDoubleAdapter.toJson(writer, value.maxMonthlyExpenditure)
    writer.name("")
    nullableIntAdapter.toJson(writer, value.maxInGameTimeMinutes)
    writer.name("")
    nullableListOfGameTimeRuleDataAdapter.toJson(writer, value.gameTimeRules)
    writer.endObject()
  }

  override fun toString(): String =
    "GeneratedJsonAdapter(ZenvaRioModeData)"
}
