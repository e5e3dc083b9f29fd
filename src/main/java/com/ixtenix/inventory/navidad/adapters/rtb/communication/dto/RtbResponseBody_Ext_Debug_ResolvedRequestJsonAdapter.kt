/*
 * Converts the resolved bid request inside the debug section between JSON and
 * RtbResponseBody.Ext.Debug.ResolvedRequest, with one adapter from Moshi for each value type.
 * fromJson matches each key against a fixed name list and clears one mask bit per key it sees. It
 * rejects a JSON null for the non-null values "at", "id", "imp", "test" and "tmax". It builds the
 * object directly only when all ten keys were seen, and otherwise through a cached
 * defaults-filling constructor. toJson writes all ten keys in the same order as the name list.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RtbResponseBody_Ext_Debug_ResolvedRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RtbResponseBody.Ext.Debug.ResolvedRequest>() {
  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.Ext.Debug.ResolvedRequest>? = null

  /**
   * The positions 0 to 9 in this list are the branch numbers in fromJson and the bit positions in
   * the mask, so inserting a name means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app", "at", "device", "id",
      "imp", "regs", "source", "test", "tmax", "user")

  /**
   * Serves "app" and "device"; values are read as plain maps, lists, strings, numbers and booleans
   * rather than typed objects.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "app")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfImpressionAdapter: JsonAdapter<List<Impression>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Impression::class.java), emptySet(), "imp")

  /**
   * Same type and no qualifiers as the adapter above, so "regs" and "source" are read the same way
   * as "app" and "device".
   */
  private val nullableMapOfStringAnyAdapter1: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "regs")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "user")

  override fun toString(): String = buildString(63) { append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext.Debug.ResolvedRequest").append(')') }

  override fun fromJson(reader: JsonReader): RtbResponseBody.Ext.Debug.ResolvedRequest {
    var app: Map<String, Any?>? = null
    // The reflective constructor declares these as primitive int, and a null there would fail
    // unboxing, so 0 fills the slot until a key sets the real value; a bit that is still set makes
    // the constructor ignore it.
    var at: Int? = 0
    var device: Map<String, Any?>? = null
    var id: String? = null
    var imp: List<Impression>? = null
    var regs: Map<String, Any?>? = null
    var source: Map<String, Any?>? = null
    var test: Int? = 0
    var tMax: Int? = 0
    var user: User? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          app = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // A JSON null for a non-null property stops parsing here with an error naming both the
          // property and the JSON key, instead of reaching the constructor.
          at = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("at", "at", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          device = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          imp = listOfImpressionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imp", "imp",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          regs = nullableMapOfStringAnyAdapter1.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          source = nullableMapOfStringAnyAdapter1.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          test = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("test", "test", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // The JSON key is "tmax" but the property is tMax; both names appear in the error and in
          // toJson.
          tMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tMax", "tmax", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          user = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with the low ten bits (0x3FF) cleared, one per key; any missing key leaves its
    // bit set and takes the reflective path.
    if (mask0 == -1024) {
      // All properties present: use the primary constructor
      return RtbResponseBody.Ext.Debug.ResolvedRequest(
          app = app,
          at = at as Int,
          device = device,
          id = id as String,
          imp = imp as List<Impression>,
          regs = regs,
          source = source,
          test = test as Int,
          tMax = tMax as Int,
          user = user
      )
    } else {
      // Some properties missing: use the synthetic constructor that fills in defaults
      val localConstructor: Constructor<RtbResponseBody.Ext.Debug.ResolvedRequest> =
          this.constructorRef ?: RtbResponseBody.Ext.Debug.ResolvedRequest::class.java.getDeclaredConstructor(
              Map::class.java, Int::class.javaPrimitiveType, Map::class.java, String::class.java,
              List::class.java, Map::class.java, Map::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, User::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the parameter types passed to getDeclaredConstructor. For
      // example, a body without "test" gives mask -129 (bit 0x80 set), so the placeholder 0 is
      // discarded and test takes its declared default.
      return localConstructor.newInstance(app, at, device, id, imp, regs, source, test, tMax, user,
          mask0, null)
    }
  }

  /**
   * Null values must be handled by wrapping the adapter; this writer always emits every key,
   * including those whose value is null.
   */
  override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext.Debug.ResolvedRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    nullableMapOfStringAnyAdapter.toJson(writer, value.app)
    writer.name("at")
    intAdapter.toJson(writer, value.at)
    writer.name("device")
    nullableMapOfStringAnyAdapter.toJson(writer, value.device)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("imp")
    listOfImpressionAdapter.toJson(writer, value.imp)
    writer.name("regs")
    nullableMapOfStringAnyAdapter1.toJson(writer, value.regs)
    writer.name("source")
    nullableMapOfStringAnyAdapter1.toJson(writer, value.source)
    writer.name("test")
    intAdapter.toJson(writer, value.test)
    writer.name("tmax")
    intAdapter.toJson(writer, value.tMax)
    writer.name("user")
    nullableUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
