package com.ixtenix.felis.billing.china.helper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import cp.b_2

public class VerificationStoreDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationStoreData>() {
  /**
   * The indexes here are the when branches below, so reordering these names breaks the field
   * mapping.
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
    reader.b()
    while (reader.g()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.N(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.R()
          reader.S()
        }
        // An explicit null for a required key throws here, before the end of the object.
        0 -> appId = stringAdapter.fromJson(reader) ?: throw b_2.l("appId", "appId", reader)
        1 -> cpOrderId = nullableStringAdapter.fromJson(reader)
        2 -> uid = nullableStringAdapter.fromJson(reader)
        3 -> paymentProvider = stringAdapter.fromJson(reader) ?: throw b_2.l("paymentProvider",
            "paymentProvider", reader)
        else -> {}
      }
    }
    reader.d()
    // Required keys that never appeared are still null here and throw.
    return VerificationStoreData(
        appId = appId ?: throw b_2.f("appId", "appId", reader),
        cpOrderId = cpOrderId,
        uid = uid,
        paymentProvider = paymentProvider ?: throw b_2.f("paymentProvider", "paymentProvider",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VerificationStoreData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.l("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.l("cpOrderId")
    nullableStringAdapter.toJson(writer, value_.cpOrderId)
    writer.l("uid")
    nullableStringAdapter.toJson(writer, value_.uid)
    writer.l("paymentProvider")
    stringAdapter.toJson(writer, value_.paymentProvider)
    writer.f()
  }

  /**
   * The capacity of 43 is 21 for the prefix, 21 for the class name and 1 for the bracket.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VerificationStoreData").append(')') }
}
