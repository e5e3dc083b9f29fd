/*
 * Moshi adapter for ZenvaRio, a JSON object that holds two arrays. The list adapters are built
 * from parameterized List types, so Moshi decodes each element with the adapter it resolves for
 * AgeGroupType or ZenvaRioMode. fromJson needs both keys with non-null arrays, skips unknown keys
 * and builds the value after endObject. toJson writes both arrays in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ZenvaRioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ZenvaRio>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ageGroupType", "modes")

  /**
   * Types.newParameterizedType keeps the element type, such as List<AgeGroupType>, which a bare
   * List::class.java would lose.
   */
  private val ageGroupTypeListAdapter: JsonAdapter<List<AgeGroupType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgeGroupType::class.java),
      emptySet(), "ageGroupType")

  private val modesListAdapter: JsonAdapter<List<ZenvaRioMode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ZenvaRioMode::class.java),
      emptySet(), "modes")

  /**
   * 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "ZenvaRio", 1 for ")".
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ZenvaRio").append(')')
  }

  override fun fromJson(reader: JsonReader): ZenvaRio {
    var ageGroupType: List<AgeGroupType>? = null
    var modes: List<ZenvaRioMode>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "ageGroupType" and index 1 is "modes", matching the order given to options.
      when (reader.selectName(options)) {
        0 -> {
          // An empty array is accepted here; only a JSON null throws.
          ageGroupType = ageGroupTypeListAdapter.fromJson(reader) ?: throw unexpectedNull("ageGroupType", "ageGroupType", reader)
        }
        1 -> {
          modes = modesListAdapter.fromJson(reader) ?: throw unexpectedNull("modes", "modes",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "modes" never appears in the object, modes is still null here and missingProperty names
    // it.
    @Suppress("USELESS_ELVIS")
    return ZenvaRio(
        ageGroupType = ageGroupType ?: throw missingProperty("ageGroupType", "ageGroupType",
            reader),
        modes = modes ?: throw missingProperty("modes", "modes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ZenvaRio?) {
    // A null ZenvaRio cannot be written; it needs an adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ageGroupType")
    ageGroupTypeListAdapter.toJson(writer, value_.ageGroupType)
    writer.name("modes")
    modesListAdapter.toJson(writer, value_.modes)
    writer.endObject()
  }
}
