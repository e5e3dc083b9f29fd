/*
 * Converts Offer to and from a JSON object through Moshi. fromJson reads each known key into a
 * local variable, skips unknown keys, and then builds the Offer in one of two ways. When videoCap
 * was present it uses the plain constructor. When videoCap was absent it uses a cached reflective
 * constructor that applies the Kotlin default. toJson writes all fourteen keys in property order,
 * and the options list order must stay in step with the branch numbers in fromJson.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {
  /**
   * selectName returns a key's position in this list, so 0 is id and 13 is payload; reordering the
   * list means renumbering every branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "appId",
      "advertisedAppIdPrefix", "actionUrl", "clickUrl", "iconUrl", "videoUrl", "videoCap",
      "videoCreativeUrl", "name", "badgeType", "impressionUrl", "signature", "payload")

  /**
   * Each adapter instance serves every field of its type; the field name given here is just the
   * first such field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "iconUrl")

  /**
   * The boxed Integer type lets a JSON null come back as null for videoCap instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "videoCap")

  @Volatile
  private var offerConstructor: Constructor<Offer>? = null

  override fun fromJson(reader: JsonReader): Offer {
    var id: Int? = null
    var appId: String? = null
    var advertisedAppIdPrefix: String? = null
    var actionUrl: String? = null
    var clickUrl: String? = null
    var iconUrl: String? = null
    var videoUrl: String? = null
    var videoCap: Int? = null
    var videoCreativeUrl: String? = null
    var name: String? = null
    var badgeType: String? = null
    var impressionUrl: String? = null
    var signature: String? = null
    var payload: String? = null
    // Starts with every bit set, meaning each defaultable parameter takes its default; clearing
    // bit 7 (0x80) marks videoCap, the eighth parameter, as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their whole value, so extra config fields do
          // not break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required field fails at once via unexpectedNull; a key
          // that never appears is caught later via missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
        }
        2 -> {
          advertisedAppIdPrefix = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("advertisedAppIdPrefix", "advertisedAppIdPrefix", reader)
        }
        3 -> {
          actionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionUrl",
              "actionUrl", reader)
        }
        4 -> {
          clickUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickUrl",
              "clickUrl", reader)
        }
        5 -> {
          // Nullable fields without defaults need no mask bit: absent and null both leave them
          // null.
          iconUrl = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          videoUrl = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          videoCap = nullableIntAdapter.fromJson(reader)
          // Any videoCap key clears the bit, even one with a null value, so {"videoCap": null}
          // yields null while omitting the key yields 2.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          videoCreativeUrl = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        10 -> {
          badgeType = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          impressionUrl = nullableStringAdapter.fromJson(reader)
        }
        12 -> {
          signature = nullableStringAdapter.fromJson(reader)
        }
        13 -> {
          payload = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffff7f only when videoCap was read, so every argument is known and the
    // plain constructor applies.
    return if (mask0 == 0xffffff7f.toInt()) {
      Offer(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
          advertisedAppIdPrefix = advertisedAppIdPrefix ?: throw
              Util.missingProperty("advertisedAppIdPrefix", "advertisedAppIdPrefix", reader),
          actionUrl = actionUrl ?: throw Util.missingProperty("actionUrl", "actionUrl", reader),
          clickUrl = clickUrl ?: throw Util.missingProperty("clickUrl", "clickUrl", reader),
          iconUrl = iconUrl,
          videoUrl = videoUrl,
          videoCap = videoCap,
          videoCreativeUrl = videoCreativeUrl,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          badgeType = badgeType,
          impressionUrl = impressionUrl,
          signature = signature,
          payload = payload
      )
    } else {
      // videoCap was absent: the Kotlin synthetic constructor takes the fourteen properties, the
      // int mask and a marker, and with mask -1 it substitutes 2 for videoCap, the only parameter
      // with a default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Offer> = this.offerConstructor ?:
          Offer::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stored so that later parses skip the reflective lookup.
            this.offerConstructor = it
          }
      // Required fields are still checked here, so a missing one throws before any instance is
      // made; the trailing null fills the marker slot.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          appId ?: throw Util.missingProperty("appId", "appId", reader),
          advertisedAppIdPrefix ?: throw
              Util.missingProperty("advertisedAppIdPrefix", "advertisedAppIdPrefix", reader),
          actionUrl ?: throw Util.missingProperty("actionUrl", "actionUrl", reader),
          clickUrl ?: throw Util.missingProperty("clickUrl", "clickUrl", reader),
          iconUrl,
          videoUrl,
          videoCap,
          videoCreativeUrl,
          name ?: throw Util.missingProperty("name", "name", reader),
          badgeType,
          impressionUrl,
          signature,
          payload,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Offer?) {
    // A null Offer is rejected; callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("advertisedAppIdPrefix")
    stringAdapter.toJson(writer, value.advertisedAppIdPrefix)
    writer.name("actionUrl")
    stringAdapter.toJson(writer, value.actionUrl)
    writer.name("clickUrl")
    stringAdapter.toJson(writer, value.clickUrl)
    writer.name("iconUrl")
    nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("videoUrl")
    nullableStringAdapter.toJson(writer, value.videoUrl)
    writer.name("videoCap")
    nullableIntAdapter.toJson(writer, value.videoCap)
    writer.name("videoCreativeUrl")
    nullableStringAdapter.toJson(writer, value.videoCreativeUrl)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("badgeType")
    nullableStringAdapter.toJson(writer, value.badgeType)
    writer.name("impressionUrl")
    nullableStringAdapter.toJson(writer, value.impressionUrl)
    writer.name("signature")
    nullableStringAdapter.toJson(writer, value.signature)
    writer.name("payload")
    nullableStringAdapter.toJson(writer, value.payload)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Offer)"
  }
}
