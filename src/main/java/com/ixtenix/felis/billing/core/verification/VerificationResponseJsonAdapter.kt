/*
 * Reads and writes VerificationResponse as a JSON object whose responseCode is required and whose
 * rVD object is optional. fromJson collects the keys in any order and delegates rVD to the adapter
 * Moshi supplies for VerificationData. It checks that responseCode is present only after the
 * object closes.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerificationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("responseCode", "rVD")

  private val responseCodeAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "responseCode")

  private val verificationDataAdapter: JsonAdapter<VerificationData?> =
      moshi.adapter(VerificationData::class.java, emptySet(), "verificationData")

  public override fun fromJson(reader: JsonReader): VerificationResponse {
    // Boxed Int, so null can mean the key has not been seen yet.
    var responseCode: Int? = null
    var verificationData: VerificationData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull here, while a key that never appears throws
        // missingProperty when the response is built.
        0 -> responseCode = responseCodeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("responseCode", "responseCode", reader)
        // A missing or null rVD leaves verificationData null without error.
        1 -> verificationData = verificationDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VerificationResponse(
        responseCode = responseCode ?: throw Util.missingProperty("responseCode", "responseCode",
            reader),
        verificationData = verificationData
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VerificationResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("responseCode")
    responseCodeAdapter.toJson(writer, value_.responseCode)
    writer.name("rVD")
    verificationDataAdapter.toJson(writer, value_.verificationData)
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VerificationResponse").append(')') }
}
