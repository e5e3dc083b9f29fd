/*
 * Maps ZenvaRioUserData to a JSON object with the player id under the empty key and the age group
 * under "uAG". Both fields are required strings and share one String adapter. A null value throws
 * unexpectedNull, an absent key throws missingProperty, and other keys are skipped.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZenvaRioUserDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ZenvaRioUserData>() {
  /**
   * Index 0 matches only a key that is exactly the empty string.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "uAG")

  private val nullableStringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "gapiPlayerId")


  override fun fromJson(reader: JsonReader): ZenvaRioUserData? {
    var gapiPlayerId: String? = null
    var ageGroup: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> gapiPlayerId = nullableStringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull(
            "gapiPlayerId", "", reader)
        1 -> ageGroup = nullableStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("ageGroup", "", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ZenvaRioUserData(
        gapiPlayerId = gapiPlayerId ?: throw Util.missingProperty("gapiPlayerId", "", reader),
        ageGroup = ageGroup ?: throw Util.missingProperty("ageGroup", "", reader)
    )
  }

  /**
   * Writes the empty key first and then "uAG", the two names that fromJson reads back into both
   * fields.
   */
  override fun toJson(writer: JsonWriter, value: ZenvaRioUserData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    nullableStringAdapter.toJson(writer, value.gapiPlayerId)
    writer.name("uAG")
    nullableStringAdapter.toJson(writer, value.ageGroup)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ZenvaRioUserData)"
}
