/*
 * Reads and writes Rewarded as a JSON object whose only key is loadFailDelay. fromJson skips other
 * keys and requires this one to be present and non-null.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<Rewarded>() {
  private val options: JsonReader.Options = JsonReader.Options.of("loadFailDelay")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "loadFailDelay")

  override fun fromJson(reader: JsonReader): Rewarded {
    var loadFailDelay: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values, so extra config fields are tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null value fails immediately and names the key.
          loadFailDelay = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("loadFailDelay", "loadFailDelay", reader)
        }
      }
    }
    reader.endObject()
    // An object that never contains loadFailDelay, such as {}, throws missingProperty because the
    // property has no default.
    return Rewarded(
        loadFailDelay = loadFailDelay ?: throw Util.missingProperty("loadFailDelay",
            "loadFailDelay", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Rewarded?) {
    // Null input is rejected; wrap the adapter with nullSafe() for nullable output.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loadFailDelay")
    longAdapter.toJson(writer, value.loadFailDelay)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Rewarded)"
  }
}
