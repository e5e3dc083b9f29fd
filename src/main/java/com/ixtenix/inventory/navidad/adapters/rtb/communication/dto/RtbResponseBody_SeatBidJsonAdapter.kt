/*
 * Converts one seat's group of bids between JSON and RtbResponseBody.SeatBid. The list is handled
 * by a list-of-Bid adapter from Moshi, which in turn resolves the Bid adapter for each element.
 * fromJson rejects a JSON null for "bid" or "seat" and tracks which of the two keys appeared. It
 * builds the object directly when both keys are present, and otherwise through a cached reflective
 * constructor that fills in defaults.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RtbResponseBody_SeatBidJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RtbResponseBody.SeatBid>() {
  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.SeatBid>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("bid", "seat")

  private val listOfBidAdapter: JsonAdapter<List<RtbResponseBody.SeatBid.Bid>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RtbResponseBody.SeatBid.Bid::class.java), emptySet(), "bid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "seat")

  override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid").append(')') }

  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid {
    var bid: List<RtbResponseBody.SeatBid.Bid>? = null
    var seat: String? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails immediately, while a missing key only leaves bit 0x1 set so the
          // constructor's default is used.
          bid = listOfBidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          seat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seat", "seat", reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means bits 0x1 and 0x2 were both cleared, so both casts below are on values that were
    // read as non-null.
    if (mask0 == -4) {
      // All properties present: use the primary constructor
      return RtbResponseBody.SeatBid(
          bid = bid as List<RtbResponseBody.SeatBid.Bid>,
          seat = seat as String
      )
    } else {
      // Some properties missing: use the synthetic constructor that fills in defaults
      val localConstructor: Constructor<RtbResponseBody.SeatBid> = this.constructorRef
          ?: RtbResponseBody.SeatBid::class.java.getDeclaredConstructor(List::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A body with only "seat" gives mask -3: bit 0x1 is still set, so the null placeholder for
      // bid is replaced by its default.
      return localConstructor.newInstance(bid, seat, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bid")
    listOfBidAdapter.toJson(writer, value.bid)
    writer.name("seat")
    stringAdapter.toJson(writer, value.seat)
    writer.endObject()
  }
}
