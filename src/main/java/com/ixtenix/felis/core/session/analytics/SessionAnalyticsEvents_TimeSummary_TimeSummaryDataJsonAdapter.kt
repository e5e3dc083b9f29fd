/*
 * Converts TimeSummaryData to and from a JSON object with seven Long fields. fromJson matches each
 * key against a prebuilt Options table and keeps each value in a nullable local. It builds the
 * data class only after endObject, and throws if any field is missing or null. toJson writes the
 * fields in declaration order through one shared Long adapter. The Options order and the when
 * branches in fromJson must stay aligned.
 */
package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionAnalyticsEvents_TimeSummary_TimeSummaryDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionAnalyticsEvents.TimeSummary.TimeSummaryData>() {
  /**
   * selectName returns the position in this list, so 0 is session and 6 is splashAd; reordering
   * these names without the matching when branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session", "video",
      "interstitial", "videoGallery", "crossPromo", "gameplay", "splashAd")

  /**
   * Looked up once and reused for every field, since all seven share the type Long and carry no
   * qualifier annotations.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "session")

  public override fun toString(): String =
      "GeneratedJsonAdapter(SessionAnalyticsEvents.TimeSummary.TimeSummaryData)"

  /**
   * A repeated key overwrites the earlier value, so {"video":1,"video":2} leaves video at 2. An
   * extra key such as "extra" is ignored, while a missing splashAd throws only after the whole
   * object is read.
   */
  public override fun fromJson(reader: JsonReader): SessionAnalyticsEvents.TimeSummary.TimeSummaryData {
    var session: Long? = null
    var video: Long? = null
    var interstitial: Long? = null
    var videoGallery: Long? = null
    var crossPromo: Long? = null
    var gameplay: Long? = null
    var splashAd: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key throws at once and names the field, rather than
        // being treated as absent.
        0 -> session = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session",
            "session", reader)
        1 -> video = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video",
            "video", reader)
        2 -> interstitial = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("interstitial", "interstitial", reader)
        3 -> videoGallery = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("videoGallery", "videoGallery", reader)
        4 -> crossPromo = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("crossPromo", "crossPromo", reader)
        5 -> gameplay = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameplay",
            "gameplay", reader)
        6 -> splashAd = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("splashAd",
            "splashAd", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed to step past the unknown name and its value, so the next hasNext
          // sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, checked in declaration order, so JSON that lacks both
    // session and video reports session.
    return SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
        session = session ?: throw Util.missingProperty("session", "session", reader),
        video = video ?: throw Util.missingProperty("video", "video", reader),
        interstitial = interstitial ?: throw Util.missingProperty("interstitial",
            "interstitial", reader),
        videoGallery = videoGallery ?: throw Util.missingProperty("videoGallery",
            "videoGallery", reader),
        crossPromo = crossPromo ?: throw Util.missingProperty("crossPromo",
            "crossPromo", reader),
        gameplay = gameplay ?: throw Util.missingProperty("gameplay", "gameplay",
            reader),
        splashAd = splashAd ?: throw Util.missingProperty("splashAd", "splashAd",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: SessionAnalyticsEvents.TimeSummary.TimeSummaryData?) {
    // Null is refused here, so callers holding a nullable value must use the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every written object holds all seven names, the same keys fromJson requires, so a written
    // value reads back equal.
    writer.beginObject()
    writer.name("session")
    longAdapter.toJson(writer, value_.session)
    writer.name("video")
    longAdapter.toJson(writer, value_.video)
    writer.name("interstitial")
    longAdapter.toJson(writer, value_.interstitial)
    writer.name("videoGallery")
    longAdapter.toJson(writer, value_.videoGallery)
    writer.name("crossPromo")
    longAdapter.toJson(writer, value_.crossPromo)
    writer.name("gameplay")
    longAdapter.toJson(writer, value_.gameplay)
    writer.name("splashAd")
    longAdapter.toJson(writer, value_.splashAd)
    writer.endObject()
  }
}
