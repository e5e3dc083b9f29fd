/*
 * Converts stored analytics events to and from JSON objects. fromJson reads each known key into a
 * nineteen-slot array at its position in the options table and builds the event from the first
 * eighteen. It then sets seqNum, which is not a constructor parameter. toJson always writes the
 * required and boolean keys and writes the optional ones only when they are set.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi's adapter for O7AnalyticsEvent (found by name through its @JsonClass): the keys are the
 * column names, seqNum included; null values are left out when writing.
 */
class O7AnalyticsEventJsonAdapter(
  @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<O7AnalyticsEvent>() {
  /**
   * Eighteen constructor properties in constructor order, then seqNum at index 18.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gid", "eid", "rts", "p1", "p2",
      "p3", "p4", "p5", "data", "reportingId", "res", "appVersion", "sid", "usid", "wifi", "rtzo",
      "oDE", "immediate", "seqNum")

  override fun fromJson(reader: JsonReader): O7AnalyticsEvent {
    val values = arrayOfNulls<Any>(19)
    reader.beginObject()
    while (reader.hasNext()) {
      val index = reader.selectName(options)
      // An unknown key loses both its name and value. A known key with JSON null keeps an empty
      // slot, so that field gets its default.
      if (index == -1 || reader.peek() == JsonReader.Token.NULL) {
        if (index == -1) reader.skipName()
        reader.skipValue()
        continue
      }
      values[index] = when (index) {
        // rts, p3, p4, res, sid and rtzo are longs. wifi and seqNum are ints, where nextInt throws
        // on a number outside Int range. oDE and immediate are booleans.
        2, 5, 6, 10, 12, 15 -> reader.nextLong()
        14, 18 -> reader.nextInt()
        16, 17 -> reader.nextBoolean()
        else -> reader.nextString()
      }
    }
    reader.endObject()
    // gid, eid and rts are required. A missing seqNum leaves the initializer's 0, which Room's
    // autoGenerate treats as unset on insert.
    return O7AnalyticsEvent(
      gid = values[0] as String? ?: throw com.squareup.moshi.JsonDataException("Required value 'gid' missing at ${reader.path}"),
      eid = values[1] as String? ?: throw com.squareup.moshi.JsonDataException("Required value 'eid' missing at ${reader.path}"),
      rts = values[2] as Long? ?: throw com.squareup.moshi.JsonDataException("Required value 'rts' missing at ${reader.path}"),
      p1 = values[3] as String?,
      p2 = values[4] as String?,
      p3 = values[5] as Long?,
      p4 = values[6] as Long?,
      p5 = values[7] as String?,
      data = values[8] as String?,
      reportingId = values[9] as String?,
      res = values[10] as Long?,
      appVersion = values[11] as String?,
      sid = values[12] as Long?,
      usid = values[13] as String?,
      wifi = values[14] as Int?,
      rtzo = values[15] as Long?,
      oDE = values[16] as Boolean? ?: false,
      immediate = values[17] as Boolean? ?: false,
    ).also { event -> (values[18] as Int?)?.let { event.seqNum = it } }
  }

  override fun toJson(writer: JsonWriter, value_: O7AnalyticsEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gid").value(value_.gid)
    writer.name("eid").value(value_.eid)
    writer.name("rts").value(value_.rts)
    // Null optional fields are left out entirely, whatever the writer's null setting. For example,
    // an event with only gid, eid, rts and wifi 1 writes those four plus oDE, immediate and
    // seqNum.
    value_.p1?.let { writer.name("p1").value(it) }
    value_.p2?.let { writer.name("p2").value(it) }
    value_.p3?.let { writer.name("p3").value(it) }
    value_.p4?.let { writer.name("p4").value(it) }
    value_.p5?.let { writer.name("p5").value(it) }
    value_.data?.let { writer.name("data").value(it) }
    value_.reportingId?.let { writer.name("reportingId").value(it) }
    value_.res?.let { writer.name("res").value(it) }
    value_.appVersion?.let { writer.name("appVersion").value(it) }
    value_.sid?.let { writer.name("sid").value(it) }
    value_.usid?.let { writer.name("usid").value(it) }
    // wifi here and seqNum below are widened to long for the writer; fromJson reads them back with
    // nextInt.
    value_.wifi?.let { writer.name("wifi").value(it.toLong()) }
    value_.rtzo?.let { writer.name("rtzo").value(it) }
    writer.name("oDE").value(value_.oDE)
    writer.name("immediate").value(value_.immediate)
    writer.name("seqNum").value(value_.seqNum.toLong())
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(O7AnalyticsEvent)"
}
