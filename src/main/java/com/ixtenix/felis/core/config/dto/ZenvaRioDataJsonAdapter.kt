/*
 * Reads and writes ZenvaRioData as a JSON object with keys "aGTs" and "ms", and hands each list to
 * a Moshi list adapter built for its element type. Unknown keys are skipped. "aGTs" must be
 * present and non-null, while "ms" may be absent or null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ZenvaRioDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ZenvaRioData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aGTs", "ms")

  private val nullableListOfAgeGroupTypeDataAdapter:
      JsonAdapter<List<AgeGroupTypeData>> =
      moshi.adapter<List<AgeGroupTypeData>>(
          Types.newParameterizedType(List::class.java, AgeGroupTypeData::class.java), emptySet(),
          "ageGroupTypes")

  private val nullableListOfZenvaRioModeDataAdapter:
      JsonAdapter<List<ZenvaRioModeData>?> =
      moshi.adapter<List<ZenvaRioModeData>?>(
          Types.newParameterizedType(List::class.java, ZenvaRioModeData::class.java),
          emptySet(), "modes")


  override fun fromJson(reader: JsonReader): ZenvaRioData? {
    var ageGroupTypes: List<AgeGroupTypeData>? = null
    var modes: List<ZenvaRioModeData>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for the required list fails here with unexpectedNull, before the
        // absence check at construction.
        0 -> ageGroupTypes = nullableListOfAgeGroupTypeDataAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("ageGroupTypes", "", reader)
        1 -> modes = nullableListOfZenvaRioModeDataAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property has a default, so the constructor is called directly; an absent "aGTs" throws
    // missingProperty here.
    return ZenvaRioData(
        ageGroupTypes = ageGroupTypes ?: throw Util.missingProperty("ageGroupTypes", "", reader),
        modes = modes
    )
  }

  /**
   * Both names are always written; the writer's null-serialization setting decides whether a null
   * modes list appears in the output.
   */
  override fun toJson(writer: JsonWriter, value: ZenvaRioData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aGTs")
    nullableListOfAgeGroupTypeDataAdapter.toJson(writer, value.ageGroupTypes)
    writer.name("ms")
    nullableListOfZenvaRioModeDataAdapter.toJson(writer, value.modes)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ZenvaRioData)"
}
