/*
 * Reads and writes AdInfoEventData as a JSON object with Moshi. fromJson matches each name against
 * a fixed options list and reads its value with a per-field adapter. A bitmask records which
 * optional fields appeared. If all of them appeared, fromJson calls the constructor directly.
 * Otherwise it uses a default-argument constructor found by reflection, which is cached for later
 * calls. toJson writes the same ten names in one fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdInfoEventDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdInfoEventData>() {
    /**
     * selectName returns the index of a name in this list, and the when branches in fromJson rely
     * on that order. Reordering these names would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "adSelectorId",
        "requestId",
        "revenuePartner",
        "revenueSource",
        "priceCurrency",
        "pricePrecision",
        "price",
        "type",
        "ltv",
        "sequence",
    )

    private val adSelectorIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "adSelectorId")

    private val requestIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "requestId")

    /**
     * This plain String adapter is also reused for priceCurrency, price and ltv.
     */
    private val revenuePartnerAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "revenuePartner")

    private val revenueSourceAdapter: JsonAdapter<AdInfoEventData.BidSource> =
        moshi.adapter(
            AdInfoEventData.BidSource::class.java,
            emptySet(),
            "revenueSource",
        )

    private val pricePrecisionAdapter: JsonAdapter<AdInfoEventData.PriceAccuracy> =
        moshi.adapter(
            AdInfoEventData.PriceAccuracy::class.java,
            emptySet(),
            "pricePrecision",
        )

    private val typeAdapter: JsonAdapter<AdInfoEventData.EventType> =
        moshi.adapter(
            AdInfoEventData.EventType::class.java,
            emptySet(),
            "type",
        )

    /**
     * Uses the boxed Integer type, so a JSON null reads as null instead of failing.
     */
    private val sequenceAdapter =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(),
            "sequence",
        )

    /**
     * Volatile, so a constructor looked up on one thread is visible to the others. Concurrent
     * first calls may each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<AdInfoEventData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AdInfoEventData)"

    override fun fromJson(reader: JsonReader): AdInfoEventData {
        reader.beginObject()
        var adSelectorId: String? = null
        var requestId: Long? = null
        var revenuePartner: String? = null
        var revenueSource: AdInfoEventData.BidSource? = null
        var priceCurrency: String? = null
        var pricePrecision: AdInfoEventData.PriceAccuracy? = null
        var price: String? = null
        var rawType: AdInfoEventData.EventType? = null
        var ltv: String? = null
        var sequence: Int? = null
        // Starts with every bit set. Reading an optional field clears the bit at that field's
        // constructor parameter index; for example, price at index 7 clears 0x80. Bits 0, 1, 4 and
        // 8 are never cleared.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A required field that is present but null throws here. One that is absent
                    // throws later through missingProperty. If a name repeats, the last value read
                    // wins.
                    adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adSelectorId",
                        "adSelectorId",
                        reader,
                    )
                }

                1 -> {
                    requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requestId",
                        "requestId",
                        reader,
                    )
                }

                2 -> {
                    revenuePartner = revenuePartnerAdapter.fromJson(reader)
                    // An optional field clears its bit even when its JSON value is null, so an
                    // explicit null is passed instead of the constructor default.
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    revenueSource = revenueSourceAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    priceCurrency = revenuePartnerAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                5 -> {
                    pricePrecision = pricePrecisionAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                6 -> {
                    price = revenuePartnerAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                7 -> {
                    rawType = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                }

                8 -> {
                    ltv = revenuePartnerAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                9 -> {
                    sequence = sequenceAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2, 3, 5, 6, 7, 9 and 10 from -1 removes 0x6EC and leaves 0xFFFFF913.
        // Equality therefore means every optional field appeared. If only price were absent, the
        // mask would be 0xFFFFF993 and the reflective branch would run.
        return if (mask == 0xFFFFF913.toInt()) {
            // All optional properties were read, so the constructor is called directly
            AdInfoEventData(
                adSelectorId = adSelectorId ?: throw Util.missingProperty(
                    "adSelectorId",
                    "adSelectorId",
                    reader,
                ),
                requestId = requestId ?: throw Util.missingProperty(
                    "requestId",
                    "requestId",
                    reader,
                ),
                revenuePartner = revenuePartner,
                revenueSource = revenueSource,
                priceCurrency = priceCurrency,
                pricePrecision = pricePrecision,
                price = price,
                type = rawType ?: throw Util.missingProperty("type", "type", reader),
                ltv = ltv,
                sequence = sequence,
            )
        } else {
            // Constructor flow if any of the arguments are missing to properly handle the presence of
            // the DefaultConstructorMarker
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorCache
                ?: AdInfoEventData::class.java.getDeclaredConstructor(
                    String::class.java,
                    java.lang.Long.TYPE,
                    String::class.java,
                    AdInfoEventData.BidSource::class.java,
                    RevenuePartner::class.java,
                    String::class.java,
                    AdInfoEventData.PriceAccuracy::class.java,
                    String::class.java,
                    AdInfoEventData.EventType::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorCache = it }
            // Arguments follow the parameter order of the looked-up constructor. The mask fills
            // the int slot, and its set bits tell Kotlin's default-argument constructor which
            // parameters take their defaults. Bit 4 is always set, so index 4 always takes its
            // default. The final null fills the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                adSelectorId ?: throw Util.missingProperty(
                    "adSelectorId",
                    "adSelectorId",
                    reader,
                ),
                requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                revenuePartner,
                revenueSource,
                null,
                priceCurrency,
                pricePrecision,
                price,
                rawType ?: throw Util.missingProperty("type", "type", reader),
                ltv,
                sequence,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdInfoEventData?) {
        // A null value is rejected here; writing one requires wrapping this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        // All ten names are written in this order, whether or not their values are null.
        writer.name("adSelectorId")
        adSelectorIdAdapter.toJson(writer, value.adSelectorId)
        writer.name("requestId")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.name("revenuePartner")
        revenuePartnerAdapter.toJson(writer, value.revenuePartner)

        writer.name("revenueSource")
        revenueSourceAdapter.toJson(writer, value.revenueSource)

        writer.name("priceCurrency")
        revenuePartnerAdapter.toJson(writer, value.priceCurrency)

        writer.name("pricePrecision")
        pricePrecisionAdapter.toJson(writer, value.pricePrecision)

        writer.name("price")
        revenuePartnerAdapter.toJson(writer, value.price)

        writer.name("type")
        typeAdapter.toJson(writer, value.type)

        writer.name("ltv")
        revenuePartnerAdapter.toJson(writer, value.ltv)

        writer.name("sequence")
        sequenceAdapter.toJson(writer, value.sequence)
        writer.endObject()
    }
}
