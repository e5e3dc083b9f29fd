/*
 * Moshi adapter that maps AgeGroupType to and from a JSON object with the keys id, minAge and
 * maxAge. fromJson accepts the keys in any order, skips unknown ones and builds the value only
 * after the object ends. Every field is required: a JSON null throws unexpectedNull, and a missing
 * key throws missingProperty. A single Int adapter serves both age fields.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AgeGroupTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgeGroupType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "minAge", "maxAge")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minAge")

  /**
   * The capacity 34 equals 21 + 12 + 1 characters of the result.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("AgeGroupType").append(')')
  }

  override fun fromJson(reader: JsonReader): AgeGroupType {
    var id: String? = null
    var minAge: Int? = null
    var maxAge: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          minAge = intAdapter.fromJson(reader) ?: throw unexpectedNull("minAge", "minAge", reader)
        }
        2 -> {
          maxAge = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxAge", "maxAge", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id":"a","minAge":3}, the loop ends with maxAge still null, so construction throws
    // missingProperty for maxAge.
    @Suppress("USELESS_ELVIS")
    return AgeGroupType(
        id = id ?: throw missingProperty("id", "id", reader),
        minAge = minAge ?: throw missingProperty("minAge", "minAge", reader),
        maxAge = maxAge ?: throw missingProperty("maxAge", "maxAge", reader)
    )
  }

  /**
   * Writes the keys in the fixed order id, minAge, maxAge, whatever order they had in the parsed
   * input.
   */
  override fun toJson(writer: JsonWriter, value_: AgeGroupType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("minAge")
    intAdapter.toJson(writer, value_.minAge)
    writer.name("maxAge")
    intAdapter.toJson(writer, value_.maxAge)
    writer.endObject()
  }
}
