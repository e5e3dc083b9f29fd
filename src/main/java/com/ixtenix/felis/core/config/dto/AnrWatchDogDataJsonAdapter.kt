/*
 * Converts AnrWatchDogData to and from a JSON object keyed "t", "a" and the empty string. fromJson
 * reads the keys in any order into locals and records in a bit mask which defaulted properties
 * appeared. It then calls the primary constructor directly, or uses a reflective defaults
 * constructor cached in constructorRef. toJson writes all three keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnrWatchDogDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnrWatchDogData>() {
  /**
   * Indexes 0, 1 and 2 match the when branches in fromJson, so a JSON key that is exactly "" fills
   * memoryTrimLevelFilters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("t", "a", "")

  private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
    Long::class.java, emptySet(),
    "threshold"
  )

  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
    Int::class.java, emptySet(),
    "action"
  )

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter<List<Int>?>(
      Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "memoryTrimLevelFilters")

  @Volatile
  private var constructorRef:
      Constructor<AnrWatchDogData>? =
      null


  override fun fromJson(reader: JsonReader): AnrWatchDogData? {
    var threshold: Long? = null
    var action: Int? = 0
    var memoryTrimLevelFilters: List<Int>? = null

    // Bit 1 stands for action and bit 2 for memoryTrimLevelFilters; clearing a bit marks that
    // value as supplied, so its default is not applied.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          threshold = nullableLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "threshold", "", reader)
        }

        1 -> {
          action = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "action", "", reader)
          mask = mask and 2.inv()
        }

        2 -> {
          memoryTrimLevelFilters = nullableListOfIntAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7 is -1 with bits 1 and 2 cleared; e.g. {"t":5} leaves mask at -1 and takes the reflective
    // path, so action gets its default 0.
    return if (mask == -7) {
      AnrWatchDogData(
          threshold = threshold ?: throw Util.missingProperty("threshold", "", reader),
          action = action!!,
          memoryTrimLevelFilters = memoryTrimLevelFilters,
      )
    } else {
      // This constructor takes the three values plus the mask and a marker, and fills in the
      // default of each property whose mask bit is still set.
      val localConstructor: Constructor<AnrWatchDogData> = this.constructorRef
          ?: AnrWatchDogData::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
      }
      localConstructor.newInstance(
          threshold ?: throw Util.missingProperty("threshold", "", reader),
          action,
          memoryTrimLevelFilters,
          mask, null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AnrWatchDogData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    nullableLongAdapter.toJson(writer, value.threshold)
    writer.name("a")
    nullableIntAdapter.toJson(writer, value.action)
    writer.name("")
    nullableListOfIntAdapter.toJson(writer, value.memoryTrimLevelFilters)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AnrWatchDogData)"
}
