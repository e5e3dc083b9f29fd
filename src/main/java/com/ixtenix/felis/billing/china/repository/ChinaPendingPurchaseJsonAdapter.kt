/*
 * Converts ChinaPendingPurchase to and from a two-key JSON object for Moshi. fromJson reads keys
 * in any order, skips unknown ones, and builds the object after the closing brace. Both fields use
 * the single String adapter. toJson writes productId before transactionId.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class ChinaPendingPurchaseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChinaPendingPurchase>() {
  /**
   * The indexes from selectName follow this order: 0 is productId and 1 is transactionId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "transactionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  public override fun fromJson(reader: JsonReader): ChinaPendingPurchase {
    var productId: String? = null
    var transactionId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A null value fails at once, which is a different error from a missing key.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId",
            reader)
        1 -> transactionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionId",
            "transactionId", reader)
        else -> {}
      }
    }
    reader.endObject()
    // A missing key throws only here, after the whole object has been consumed.
    return ChinaPendingPurchase(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        transactionId = transactionId ?: throw Util.missingProperty("transactionId", "transactionId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChinaPendingPurchase?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("transactionId")
    stringAdapter.toJson(writer, value_.transactionId)
    writer.endObject()
  }

  /**
   * 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ChinaPendingPurchase").append(')') }
}
