/*
 * Reads and writes VerificationReceipt as a JSON object with currency and price keys. Both fields
 * are nullable, so fromJson never throws for a missing or null value. An empty object yields a
 * receipt with both fields null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationReceiptJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerificationReceipt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "price")

  private val currencyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  private val priceAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  public override fun fromJson(reader: JsonReader): VerificationReceipt {
    var currency: String? = null
    var price: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order, and a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> currency = currencyAdapter.fromJson(reader)
        1 -> price = priceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VerificationReceipt(
        currency = currency,
        price = price
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VerificationReceipt?): Unit {
    // A null receipt is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    currencyAdapter.toJson(writer, value_.currency)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VerificationReceipt").append(')') }
}
