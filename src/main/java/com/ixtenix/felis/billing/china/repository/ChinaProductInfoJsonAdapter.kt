/*
 * Converts ChinaProductInfo to and from a JSON object for Moshi, mapping the Kotlin names
 * dashboardId and productName to the JSON keys dashboard_id and name. fromJson fills locals for
 * the four keys, skips unknown ones and builds the object after the closing brace. A single String
 * adapter reads and writes every field, since all four are required.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class ChinaProductInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChinaProductInfo>() {
  /**
   * These are the JSON names, not the Kotlin ones, and selectName's index 0 to 3 follows this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dashboard_id", "name", "price")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun fromJson(reader: JsonReader): ChinaProductInfo {
    var id: String? = null
    var dashboardId: String? = null
    var productName: String? = null
    var price: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // The error reports both names, dashboardId for the property and dashboard_id for the key,
        // so that messages match either side.
        1 -> dashboardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dashboardId", "dashboard_id", reader)
        2 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
            "name", reader)
        // The price must be a JSON string: a bare number such as 9.99 makes the String adapter
        // throw.
        3 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        else -> {}
      }
    }
    reader.endObject()
    // Each missing key throws here, once the whole object has been read, naming the first absent
    // field in constructor order.
    return ChinaProductInfo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        dashboardId = dashboardId ?: throw Util.missingProperty("dashboardId", "dashboard_id", reader),
        productName = productName ?: throw Util.missingProperty("productName", "name", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChinaProductInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("dashboard_id")
    stringAdapter.toJson(writer, value_.dashboardId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.productName)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  /**
   * 38 is 21 for the prefix, 16 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ChinaProductInfo").append(')') }
}
