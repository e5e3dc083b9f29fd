/*
 * Converts the debug part of a bid response between JSON and RtbResponseBody.Ext.Debug, handing
 * each value to an adapter obtained from the Moshi instance. fromJson reads the object once and
 * records the keys it sees in a bitmask. That mask decides between calling the constructor
 * directly or calling a defaults-filling constructor that is found by reflection and cached.
 * toJson always writes both keys in the same order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RtbResponseBody_Ext_DebugJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RtbResponseBody.Ext.Debug>() {
  /**
   * Looked up on the first object that lacks a key, then reused; volatile so other threads see the
   * stored reference, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.Ext.Debug>? = null

  /**
   * selectName returns a key's position in this list, or -1, so this order must match the branch
   * numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("httpcalls", "resolvedrequest")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "httpCalls")

  private val nullableResolvedRequestAdapter: JsonAdapter<RtbResponseBody.Ext.Debug.ResolvedRequest?> = moshi.adapter(RtbResponseBody.Ext.Debug.ResolvedRequest::class.java,
      emptySet(), "resolvedRequest")

  override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext.Debug").append(')') }

  override fun fromJson(reader: JsonReader): RtbResponseBody.Ext.Debug {
    var httpCalls: Map<String, Any?>? = null
    var resolvedRequest: RtbResponseBody.Ext.Debug.ResolvedRequest? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          httpCalls = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          resolvedRequest = nullableResolvedRequestAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in a response do
          // not make parsing fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0x1 and 0x2 cleared, meaning both keys appeared; an explicit JSON null
    // still counts as present.
    if (mask0 == -4) {
      // All properties present: use the primary constructor
      return RtbResponseBody.Ext.Debug(
          httpCalls = httpCalls,
          resolvedRequest = resolvedRequest
      )
    } else {
      // Some properties missing: use the synthetic constructor that fills in defaults
      val localConstructor: Constructor<RtbResponseBody.Ext.Debug> = this.constructorRef
          ?: RtbResponseBody.Ext.Debug::class.java.getDeclaredConstructor(Map::class.java,
              RtbResponseBody.Ext.Debug.ResolvedRequest::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set tell the constructor which parameters to replace with defaults: with only
      // "httpcalls" present the mask is -2, so resolvedRequest takes its default. The trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(httpCalls, resolvedRequest, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext.Debug?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("httpcalls")
    nullableMapOfStringAnyAdapter.toJson(writer, value.httpCalls)
    writer.name("resolvedrequest")
    nullableResolvedRequestAdapter.toJson(writer, value.resolvedRequest)
    writer.endObject()
  }
}
