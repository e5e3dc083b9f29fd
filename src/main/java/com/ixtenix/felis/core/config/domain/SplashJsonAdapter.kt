/*
 * Reads and writes Splash as a JSON object with a single optional loadWaitTime key. Parsing never
 * fails on a missing or null value.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SplashJsonAdapter(moshi: Moshi) : JsonAdapter<Splash>() {
  private val options: JsonReader.Options = JsonReader.Options.of("loadWaitTime")

  /**
   * The boxed Long type lets a JSON null map to null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "loadWaitTime")

  override fun fromJson(reader: JsonReader): Splash {
    var loadWaitTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Both null and absent leave loadWaitTime null, so {} parses to Splash(null).
          loadWaitTime = longAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return Splash(
        loadWaitTime = loadWaitTime
    )
  }

  override fun toJson(writer: JsonWriter, value: Splash?) {
    // Only the Splash itself must be non-null; a null loadWaitTime is passed through to the
    // writer.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loadWaitTime")
    longAdapter.toJson(writer, value.loadWaitTime)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Splash)"
  }
}
