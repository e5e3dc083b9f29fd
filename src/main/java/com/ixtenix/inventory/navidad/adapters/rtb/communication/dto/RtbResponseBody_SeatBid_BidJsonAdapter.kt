/*
 * Converts a single bid between JSON and RtbResponseBody.SeatBid.Bid, mapping short JSON keys such
 * as "h", "w", "exp" and "adomain" onto longer property names. fromJson reads the keys in any
 * order and clears one of fifteen mask bits for each key it recognises. It rejects a JSON null for
 * adomain, h, id, impid, price, w and api. When every key was seen it calls the constructor
 * directly; otherwise it calls a defaults-filling constructor that it finds once by reflection and
 * caches. toJson writes all fifteen keys in the order of the name list.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RtbResponseBody_SeatBid_BidJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RtbResponseBody.SeatBid.Bid>() {
  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.SeatBid.Bid>? = null

  /**
   * The index of each name here is its branch number in fromJson and its bit in the mask, from
   * "adm" at 0x1 to "api" at 0x4000.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adm", "adomain", "crid", "cid",
      "exp", "ext", "h", "id", "impid", "iurl", "nurl", "price", "priceSlot", "w", "api")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adm")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "aDomain")

  /**
   * Uses the boxed Integer type because expDuration may be null; the reflective constructor
   * likewise declares that parameter as an object, so its null placeholder is valid.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expDuration")

  private val nullableExtAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext?> =
      moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext::class.java, emptySet(), "ext")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "price")

  override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid").append(')') }

  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid {
    var adm: String? = null
    var aDomain: List<String>? = null
    var crId: String? = null
    var cId: String? = null
    var expDuration: Int? = null
    var ext: RtbResponseBody.SeatBid.Bid.Ext? = null
    // height, price, width and api are primitive parameters of the reflective constructor, so they
    // start at 0 or 0.0 instead of null to avoid an unboxing failure when their keys are missing.
    var height: Int? = 0
    var id: String? = null
    var impId: String? = null
    var iUrl: String? = null
    var nUrl: String? = null
    var price: Double? = 0.0
    var priceSlot: String? = null
    var width: Int? = 0
    var api: Int? = 0
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adm = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          aDomain = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aDomain",
              "adomain", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          crId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          cId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          expDuration = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          ext = nullableExtAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // The JSON key "h" feeds height; the error reports both names so a failure can be traced
          // from either side.
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          impId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impId", "impid",
              reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          iUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          nUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          priceSlot = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          api = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("api", "api", reader)
          mask0 = mask0 and 0x4000.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32768 is -1 with the fifteen low bits (0x7FFF) cleared, i.e. every key was present. With
    // sixteen or more properties a second mask would be needed.
    if (mask0 == -32768) {
      // All properties present: use the primary constructor
      return RtbResponseBody.SeatBid.Bid(
          adm = adm,
          aDomain = aDomain as List<String>,
          crId = crId,
          cId = cId,
          expDuration = expDuration,
          ext = ext,
          height = height as Int,
          id = id as String,
          impId = impId as String,
          iUrl = iUrl,
          nUrl = nUrl,
          price = price as Double,
          priceSlot = priceSlot,
          width = width as Int,
          api = api as Int
      )
    } else {
      // Some properties missing: use the synthetic constructor that fills in defaults
      val localConstructor: Constructor<RtbResponseBody.SeatBid.Bid> = this.constructorRef
          ?: RtbResponseBody.SeatBid.Bid::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, RtbResponseBody.SeatBid.Bid.Ext::class.java,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              String::class.java, String::class.java, Double::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The order must follow the getDeclaredConstructor signature exactly. For example, a bid
      // lacking only "api" gives mask -32768 | 0x4000 = -16384, so api's placeholder 0 is replaced
      // by its default.
      return localConstructor.newInstance(adm, aDomain, crId, cId, expDuration, ext, height, id,
          impId, iUrl, nUrl, price, priceSlot, width, api, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid.Bid?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adm")
    nullableStringAdapter.toJson(writer, value.adm)
    writer.name("adomain")
    listOfStringAdapter.toJson(writer, value.aDomain)
    writer.name("crid")
    nullableStringAdapter.toJson(writer, value.crId)
    writer.name("cid")
    nullableStringAdapter.toJson(writer, value.cId)
    // Property names map back to the short JSON keys here, e.g. expDuration to "exp", height to
    // "h" and width to "w", matching the names fromJson accepts.
    writer.name("exp")
    nullableIntAdapter.toJson(writer, value.expDuration)
    writer.name("ext")
    nullableExtAdapter.toJson(writer, value.ext)
    writer.name("h")
    intAdapter.toJson(writer, value.height)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("impid")
    stringAdapter.toJson(writer, value.impId)
    writer.name("iurl")
    nullableStringAdapter.toJson(writer, value.iUrl)
    writer.name("nurl")
    nullableStringAdapter.toJson(writer, value.nUrl)
    writer.name("price")
    doubleAdapter.toJson(writer, value.price)
    writer.name("priceSlot")
    nullableStringAdapter.toJson(writer, value.priceSlot)
    writer.name("w")
    intAdapter.toJson(writer, value.width)
    writer.name("api")
    intAdapter.toJson(writer, value.api)
    writer.endObject()
  }
}
