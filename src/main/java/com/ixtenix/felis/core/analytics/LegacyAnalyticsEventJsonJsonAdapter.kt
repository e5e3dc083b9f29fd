/*
 * Turns the JSON of a legacy analytics event into LegacyAnalyticsEventJson and back. fromJson
 * gathers each known key into a twelve-slot array at its position in the options table, then
 * applies the required checks and defaults. toJson writes all twelve keys in the same order.
 */
package com.ixtenix.felis.core.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi's adapter for LegacyAnalyticsEventJson (found by name through its @JsonClass); keys are the
 * property names.
 */
class LegacyAnalyticsEventJsonJsonAdapter(
  @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<LegacyAnalyticsEventJson>() {
  /**
   * The order matches the constructor and the values indices used below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "eventId", "timeStamp",
      "p1", "disabled", "p2", "p3", "p4", "p5", "data", "custom", "extra")

  override fun fromJson(reader: JsonReader): LegacyAnalyticsEventJson {
    val values = arrayOfNulls<Any>(12)
    reader.beginObject()
    while (reader.hasNext()) {
      val index = reader.selectName(options)
      // Unknown keys and JSON nulls are both skipped. For a known key only the value needs
      // skipping, since selectName has already consumed the name.
      if (index == -1 || reader.peek() == JsonReader.Token.NULL) {
        if (index == -1) reader.skipName()
        reader.skipValue()
        continue
      }
      values[index] = when (index) {
        // timeStamp, p1, p5 and data are longs; disabled and extra are booleans; the rest are
        // strings.
        2, 3, 8, 9 -> reader.nextLong()
        4, 11 -> reader.nextBoolean()
        else -> reader.nextString()
      }
    }
    reader.endObject()
    // A missing or null groupId or eventId throws, while disabled and extra fall back to false.
    // For example, {"groupId":"g","eventId":"e","disabled":null} gives disabled = false and every
    // other field null.
    return LegacyAnalyticsEventJson(
      groupId = values[0] as String? ?: throw JsonDataException("Required value 'groupId' missing at ${reader.path}"),
      eventId = values[1] as String? ?: throw JsonDataException("Required value 'eventId' missing at ${reader.path}"),
      timeStamp = values[2] as Long?,
      p1 = values[3] as Long?,
      disabled = values[4] as Boolean? ?: false,
      p2 = values[5] as String?,
      p3 = values[6] as String?,
      p4 = values[7] as String?,
      p5 = values[8] as Long?,
      data = values[9] as Long?,
      custom = values[10] as String?,
      extra = values[11] as Boolean? ?: false,
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegacyAnalyticsEventJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written, nullable ones included. A null value goes through the writer's own
    // null handling.
    writer.name("groupId").value(value_.groupId)
    writer.name("eventId").value(value_.eventId)
    writer.name("timeStamp").value(value_.timeStamp)
    writer.name("p1").value(value_.p1)
    writer.name("disabled").value(value_.disabled)
    writer.name("p2").value(value_.p2)
    writer.name("p3").value(value_.p3)
    writer.name("p4").value(value_.p4)
    writer.name("p5").value(value_.p5)
    writer.name("data").value(value_.data)
    writer.name("custom").value(value_.custom)
    writer.name("extra").value(value_.extra)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LegacyAnalyticsEventJson)"
}
