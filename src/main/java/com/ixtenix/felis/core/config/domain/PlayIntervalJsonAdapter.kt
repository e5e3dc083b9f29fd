/*
 * Reads and writes PlayInterval as a JSON object with startTimestamp and endTimestamp keys.
 * fromJson accepts both keys in any order and skips other keys. It builds the interval only after
 * the object is closed.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlayIntervalJsonAdapter(moshi: Moshi) : JsonAdapter<PlayInterval>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("startTimestamp", "endTimestamp")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startTimestamp")

  override fun fromJson(reader: JsonReader): PlayInterval {
    var startTimestamp: Long? = null
    var endTimestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here via unexpectedNull; a key that is absent fails below via
          // missingProperty.
          startTimestamp = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("startTimestamp", "startTimestamp", reader)
        }
        1 -> {
          endTimestamp = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("endTimestamp", "endTimestamp", reader)
        }
      }
    }
    reader.endObject()
    // Neither timestamp has a default, so {"startTimestamp": 5} alone throws for endTimestamp.
    return PlayInterval(
        startTimestamp = startTimestamp ?: throw Util.missingProperty("startTimestamp",
            "startTimestamp", reader),
        endTimestamp = endTimestamp ?: throw Util.missingProperty("endTimestamp", "endTimestamp",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PlayInterval?) {
    // Null intervals are rejected; wrap the adapter with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTimestamp")
    longAdapter.toJson(writer, value.startTimestamp)
    writer.name("endTimestamp")
    longAdapter.toJson(writer, value.endTimestamp)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(PlayInterval)"
  }
}
