/*
 * Moshi adapter that reads and writes Ads as a JSON object with four keys, passing each value to
 * an adapter obtained from the Moshi instance given at construction. fromJson matches keys by
 * their index in options, so the order of names there must agree with the when branches. Values
 * collect in nullable locals, and the Ads is built only after the object closes.
 * adQualityTrackingId may be null or absent; the other three must be present and non-null or
 * reading throws. toJson writes all four keys in a fixed order, whatever order they were read in.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AdsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ads>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adQualityTrackingId",
      "interstitial", "rewarded", "splash")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adQualityTrackingId")

  private val interstitialAdapter: JsonAdapter<Interstitial> =
      moshi.adapter(Interstitial::class.java, emptySet(), "interstitial")

  private val rewardedAdapter: JsonAdapter<Rewarded> = moshi.adapter(Rewarded::class.java,
      emptySet(), "rewarded")

  private val splashAdapter: JsonAdapter<Splash> = moshi.adapter(Splash::class.java, emptySet(),
      "splash")

  /**
   * The capacity 25 is exactly 21 + 3 + 1 characters: the prefix, "Ads" and ")".
   */
  override fun toString(): String = buildString(25) {
    append("GeneratedJsonAdapter(").append("Ads").append(')')
  }

  override fun fromJson(reader: JsonReader): Ads {
    var adQualityTrackingId: String? = null
    var interstitial: Interstitial? = null
    var rewarded: Rewarded? = null
    var splash: Splash? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a matched key in options, or -1 for an unknown key; the
      // key "splash" yields 3.
      when (reader.selectName(options)) {
        0 -> {
          adQualityTrackingId = stringAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit JSON null here throws at once, while an absent key is only caught after
          // the loop by missingProperty.
          interstitial = interstitialAdapter.fromJson(reader) ?: throw unexpectedNull("interstitial",
              "interstitial", reader)
        }
        2 -> {
          rewarded = rewardedAdapter.fromJson(reader) ?: throw unexpectedNull("rewarded",
              "rewarded", reader)
        }
        3 -> {
          splash = splashAdapter.fromJson(reader) ?: throw unexpectedNull("splash", "splash",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis throws report keys never seen in the object; if a key appears twice, the last
    // value read wins.
    @Suppress("USELESS_ELVIS")
    return Ads(
        adQualityTrackingId = adQualityTrackingId,
        interstitial = interstitial ?: throw missingProperty("interstitial", "interstitial",
            reader),
        rewarded = rewarded ?: throw missingProperty("rewarded", "rewarded", reader),
        splash = splash ?: throw missingProperty("splash", "splash", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Ads?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is written even when the id is null, and the null value goes through stringAdapter
    // like any other.
    writer.name("adQualityTrackingId")
    stringAdapter.toJson(writer, value_.adQualityTrackingId)
    writer.name("interstitial")
    interstitialAdapter.toJson(writer, value_.interstitial)
    writer.name("rewarded")
    rewardedAdapter.toJson(writer, value_.rewarded)
    writer.name("splash")
    splashAdapter.toJson(writer, value_.splash)
    writer.endObject()
  }
}
