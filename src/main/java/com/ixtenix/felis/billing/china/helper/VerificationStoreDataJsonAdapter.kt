/*
 * Converts VerificationStoreData to and from a JSON object for Moshi. fromJson gathers each known
 * key into a local variable, skips unknown keys, and builds the object only after the closing
 * brace, so required keys are checked once the whole object has been read. toJson writes the four
 * keys in a fixed order. One String adapter serves both required fields and a nullable one serves
 * the optional fields.
 */
package com.ixtenix.felis.billing.china.helper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class VerificationStoreDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationStoreData>() {
  /**
   * selectName returns the index of a matched key in this list, or -1, so the when branches below
   * rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "cpOrderId", "uid", "paymentProvider")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cpOrderId")

  public override fun fromJson(reader: JsonReader): VerificationStoreData {
    var appId: String? = null
    var cpOrderId: String? = null
    var uid: String? = null
    var paymentProvider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A present but null appId fails here with a JsonDataException, while a missing key is
        // caught only when the object is built below.
        0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId", reader)
        // An explicit null and an absent key both leave cpOrderId null.
        1 -> cpOrderId = nullableStringAdapter.fromJson(reader)
        2 -> uid = nullableStringAdapter.fromJson(reader)
        3 -> paymentProvider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentProvider",
            "paymentProvider", reader)
        else -> {}
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read is the one used.
    return VerificationStoreData(
        appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
        cpOrderId = cpOrderId,
        uid = uid,
        paymentProvider = paymentProvider ?: throw Util.missingProperty("paymentProvider", "paymentProvider",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VerificationStoreData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("cpOrderId")
    // A null cpOrderId is written as JSON null, and the writer's serializeNulls setting decides
    // whether its key is kept.
    nullableStringAdapter.toJson(writer, value_.cpOrderId)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value_.uid)
    writer.name("paymentProvider")
    stringAdapter.toJson(writer, value_.paymentProvider)
    writer.endObject()
  }

  /**
   * The capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VerificationStoreData").append(')') }
}
