/*
 * Converts VerificationPurchaseInfo to and from a JSON object keyed by mSIRA, mSIAAs and sED.
 * fromJson reads the keys in any order into locals and records in mask0 whether sED was seen. It
 * then builds the object through the primary constructor, or, when sED is absent, through a
 * reflected default-filling constructor cached in constructorCache. toJson writes all three keys,
 * and both money fields share one Double adapter.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationPurchaseInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerificationPurchaseInfo>() {
  /**
   * selectName returns the index in this list, 0 to 2, or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mSIRA", "mSIAAs", "sED")

  private val moneySpentInRequestedAppAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "moneySpentInRequestedApp")

  private val subscriptionExpirationDateAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "subscriptionExpirationDate")

  @Volatile
  private var constructorCache: Constructor<VerificationPurchaseInfo>? = null

  public override fun fromJson(reader: JsonReader): VerificationPurchaseInfo {
    var mask0 = -1
    var moneySpentInRequestedApp: Double? = null
    var moneySpentInAllApps: Double? = null
    var subscriptionExpirationDate: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull here, while an absent key is caught later as
        // missingProperty.
        0 -> moneySpentInRequestedApp = moneySpentInRequestedAppAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moneySpentInRequestedApp", "mSIRA", reader)
        1 -> moneySpentInAllApps = moneySpentInRequestedAppAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moneySpentInAllApps", "mSIAAs", reader)
        2 -> {
          subscriptionExpirationDate = subscriptionExpirationDateAdapter.fromJson(reader)
          // Clear bit 2: the value was present, so its default isn't used
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only sED clears a bit, so -1 and 0xfffffffb gives -5 exactly when sED appeared. The primary
    // constructor then takes its value, even null, directly.
    if (mask0 == -5) {
      return VerificationPurchaseInfo(
          moneySpentInRequestedApp ?: throw Util.missingProperty("moneySpentInRequestedApp", "mSIRA",
              reader),
          moneySpentInAllApps ?: throw Util.missingProperty("moneySpentInAllApps", "mSIAAs", reader),
          subscriptionExpirationDate
      )
    }
    // Without sED, mask0 is still -1, so bit 2 stays set and the synthetic constructor substitutes
    // the class's default for the third argument.
    val localConstructor: Constructor<VerificationPurchaseInfo> = this.constructorCache ?:
        VerificationPurchaseInfo::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
    // Call the synthetic constructor with positional arguments, the mask and a null marker
    return localConstructor.newInstance(moneySpentInRequestedApp ?: throw
        Util.missingProperty("moneySpentInRequestedApp", "mSIRA", reader), moneySpentInAllApps ?:
        throw Util.missingProperty("moneySpentInAllApps", "mSIAAs", reader),
        subscriptionExpirationDate, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: VerificationPurchaseInfo?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mSIRA")
    moneySpentInRequestedAppAdapter.toJson(writer, value_.moneySpentInRequestedApp)
    writer.name("mSIAAs")
    moneySpentInRequestedAppAdapter.toJson(writer, value_.moneySpentInAllApps)
    writer.name("sED")
    subscriptionExpirationDateAdapter.toJson(writer, value_.subscriptionExpirationDate)
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 for the prefix, 24 for the class name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VerificationPurchaseInfo").append(')') }
}
