/*
 * Reads and writes one PrefsEntry as a JSON object with two named fields, handing each field's
 * value to an adapter that Moshi supplies for its type. Reading maps names to fields by their
 * position in options, skips unknown names, and fails if either field is absent or null; writing
 * emits both fields in the same order.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository.PrefsEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class HistoryRepository_PrefsEntryJsonAdapter(moshi: Moshi) : JsonAdapter<PrefsEntry>() {
  /**
   * selectName returns the index of the matching name here: index 0 fills product and index 1
   * fills purchase, so reordering these breaks decoding.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "")

  private val productAdapter: JsonAdapter<InAppProductDetails> =
      moshi.adapter(InAppProductDetails::class.java, emptySet(), "product")

  private val purchaseAdapter: JsonAdapter<Purchase> =
      moshi.adapter(Purchase::class.java, emptySet(), "purchase")

  override fun fromJson(reader: JsonReader): PrefsEntry {
    var product: InAppProductDetails? = null
    var purchase: Purchase? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> product = productAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("product", "", reader)
        1 -> purchase = purchaseAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("purchase", "", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Both fields are checked only after the object closes, so their order in the JSON does not
    // matter.
    reader.endObject()
    return PrefsEntry(
        product = product ?: throw Util.missingProperty("product", "", reader),
        purchase = purchase ?: throw Util.missingProperty("purchase", "", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PrefsEntry?) {
    // Nulls are rejected here; a nullable writer needs this adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    productAdapter.toJson(writer, value.product)
    writer.name("")
    purchaseAdapter.toJson(writer, value.purchase)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(HistoryRepository.PrefsEntry)"
}
