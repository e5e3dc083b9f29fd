/*
 * Converts Video objects to and from JSON objects with seven named properties using Moshi. The
 * constructor builds one delegate adapter per value type (String, Long, Set of Int, Boolean) from
 * the given Moshi, and these are reused for every call. fromJson matches each name by its index in
 * options, decodes the value with the matching delegate and clears one bit in a mask per property
 * found. It then builds the Video either through the primary constructor or through a reflective
 * default-arguments constructor cached in constructorRef. toJson writes the same seven properties
 * in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.PlaySource
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED
 */
internal class VideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Video>() {
  /**
   * The position of each name here is the index that selectName returns, so reordering these names
   * also requires reordering the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "duration",
      "secondsWatched",
      "maxPointsSeen",
      "playEventSent",
      "finishEventSent",
      "completeEventSent")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  /**
   * The element type is given as the boxed Integer class because a parameterized Set type cannot
   * hold a primitive int.
   */
  private val setAdapter: JsonAdapter<Set<Int>> = moshi.adapter(Types.newParameterizedType(Set::class.java, Integer::class.java),
      emptySet(), "maxPointsSeen")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "playEventSent")

  @Volatile
  private var constructorRef: Constructor<Video>? = null

  override fun fromJson(reader: JsonReader): Video? {
    // These starting values only matter for properties that are absent from the JSON, and in that
    // case the default-arguments constructor ignores them because their mask bits stay set.
    var id: String? = null
    var duration: Long = 0L
    var secondsWatched: Long = 0L
    var maxPointsSeen: Set<Int>? = null
    var playEventSent: Boolean = false
    var finishEventSent: Boolean = false
    var completeEventSent: Boolean = false
    // Each cleared bit marks a constructor parameter that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id is the only property with no null check, so a JSON null is kept as a null id.
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          duration = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("duration", "duration", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          secondsWatched = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("secondsWatched", "secondsWatched", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          maxPointsSeen = setAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("maxPointsSeen", "maxPointsSeen", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          playEventSent = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("playEventSent", "playEventSent", reader)
          // The bit jumps from 0x8 to 0x100 because this is constructor parameter 8; parameters 4
          // to 7 never come from JSON, so bits 0x10 to 0x80 always stay set.
          mask0 = mask0 and 0x100.inv()
        }
        5 -> {
          finishEventSent = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("finishEventSent", "finishEventSent", reader)
          mask0 = mask0 and 0x200.inv()
        }
        6 -> {
          completeEventSent = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("completeEventSent", "completeEventSent", reader)
          mask0 = mask0 and 0x400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name has to be skipped before the value; skipping only the value would leave the
          // reader positioned on the name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The seven cleared bits add up to 0x70F (1807), and -1 with those bits cleared is -1808. Any
    // absent property leaves its bit set, so the mask is different from -1808 and the else branch
    // runs.
    if (mask0 == -1808) {
      // All JSON properties were present, so the constructor can be called directly.
      return Video(
          id = id,
          duration = duration,
          secondsWatched = secondsWatched,
          maxPointsSeen = maxPointsSeen as MutableSet<Int>,
          playEventSent = playEventSent,
          finishEventSent = finishEventSent,
          completeEventSent = completeEventSent
      )
    } else {
      // The parameter list mirrors Video's 13 constructor parameters, followed by the int mask and
      // the marker type that Kotlin adds to a constructor with default arguments. If the Video
      // constructor changes, this lookup fails at runtime.
      val localConstructor: Constructor<Video> = this.constructorRef
          ?: Video::class.java.getDeclaredConstructor(
              String::class.java,
              Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType,
              Set::class.java,
              Long::class.javaPrimitiveType,
              String::class.java,
              PlaySource::class.java,
              String::class.java,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The values 0L, null, null and null fill parameters 4 to 7, and false fills parameter 11;
      // their mask bits are still set, so Kotlin uses their declared defaults. The final null is
      // passed for the marker parameter.
      return localConstructor.newInstance(
          id,
          duration,
          secondsWatched,
          maxPointsSeen,
          0L,
          null,
          null,
          null,
          playEventSent,
          finishEventSent,
          completeEventSent,
          false,
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values can be written; nullable values need an adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Video?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The four constructor properties that have no JSON name are never written, so after a
    // write-then-read round trip they are reset to their defaults.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("secondsWatched")
    longAdapter.toJson(writer, value.secondsWatched)
    writer.name("maxPointsSeen")
    setAdapter.toJson(writer, value.maxPointsSeen)
    writer.name("playEventSent")
    booleanAdapter.toJson(writer, value.playEventSent)
    writer.name("finishEventSent")
    booleanAdapter.toJson(writer, value.finishEventSent)
    writer.name("completeEventSent")
    booleanAdapter.toJson(writer, value.completeEventSent)
    writer.endObject()
  }

  /**
   * The capacity 27 is the exact length of "GeneratedJsonAdapter(Video)".
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Video").append(')') }
}
