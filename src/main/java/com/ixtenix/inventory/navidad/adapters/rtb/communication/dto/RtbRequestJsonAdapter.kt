/*
 * Converts an RtbRequest to and from a JSON object with twenty keys. Five sub-adapters are shared
 * across fields by value type: one for strings, one for boxed integers, one for untyped
 * string-keyed maps used by seven objects, one for the list of Impression values and one for
 * string sets. fromJson marks each key it meets by clearing one bit in a mask. It then uses the
 * primary constructor if all twenty keys appeared, or else the cached reflective defaults
 * constructor. toJson writes all twenty keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RtbRequest].
 */
public class RtbRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RtbRequest>() {

    /**
     * Order matters: the index selectName returns for a name is both the when branch and the bit
     * position. So "imp" at index 6 clears 0x40, and "bapp" at index 19 clears 0x80000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "test",
        "tmax",
        "app",
        "device",
        "ext",
        "imp",
        "user",
        "regs",
        "source",
        "site",
        "at",
        "wseat",
        "bseat",
        "allimps",
        "cur",
        "wlang",
        "bcat",
        "badv",
        "bapp"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * A boxed integer adapter shared by "test", "tmax", "at" and "allimps"; because it is boxed,
     * it yields null for a JSON null.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "test")

    /**
     * One map adapter serves app, device, ext, user, regs, source and site, whose contents stay
     * generic maps with Any values rather than typed objects.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java, Any::class.java
            ), emptySet(), "app"
        )

    /**
     * Each element is decoded by the adapter Moshi resolves for Impression.
     */
    private val impressionListAdapter: JsonAdapter<List<Impression>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Impression::class.java
            ), emptySet(), "impressions"
        )

    /**
     * Shared by the seven string-set keys from "wseat" through "bapp". Because the target is a
     * Set, a JSON array with repeated strings keeps each string only once.
     */
    private val stringSetAdapter: JsonAdapter<Set<String>> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            String::class.java
        ), emptySet(), "seatsWhiteList"
    )

    /**
     * Caches the defaults constructor. The volatile write lets other threads reuse it, and a
     * concurrent first lookup only repeats the reflection.
     */
    @Volatile
    private var constructor: Constructor<RtbRequest>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): RtbRequest? {

        reader.beginObject()
        // All 32 bits start set. Each of the twenty branches clears one of the low twenty bits, so
        // only the bits of keys not seen stay set.
        var parametersMask = -0x1
        var id: String? = null
        var test: Int? = null
        var tmax: Int? = null
        var app: Map<String, Any?>? = null
        var device: Map<String, Any?>? = null
        var extension: Map<String, Any?>? = null
        var impressions: List<Impression>? = null
        var user: Map<String, Any?>? = null
        var regulations: Map<String, Any?>? = null
        var source: Map<String, Any?>? = null
        var site: Map<String, Any?>? = null
        var auctionType: Int? = null
        var seatsWhiteList: Set<String>? = null
        var seatsBlackList: Set<String>? = null
        var allImpressions: Int? = null
        var allowedCurrencies: Set<String>? = null
        var languageWhiteList: Set<String>? = null
        var blockedCategories: Set<String>? = null
        var blockedAdvertisersByDomain: Set<String>? = null
        var blockedApplications: Set<String>? = null

        while (reader.hasNext()) {
            // Unknown names return -1. A repeated key simply overwrites its local, and a JSON null
            // value is stored as null with its bit cleared.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x1.inv()
                }
                1 -> {
                    test = integerAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x2.inv()
                }
                2 -> {
                    tmax = integerAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x4.inv()
                }
                3 -> {
                    app = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x8.inv()
                }
                4 -> {
                    device = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x10.inv()
                }
                5 -> {
                    extension = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x20.inv()
                }
                6 -> {
                    // A JSON null here leaves impressions null but still marks the key as present,
                    // so the declared default is not used.
                    impressions = impressionListAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x40.inv()
                }
                7 -> {
                    user = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x80.inv()
                }
                8 -> {
                    regulations = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x100.inv()
                }
                9 -> {
                    source = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x200.inv()
                }
                10 -> {
                    site = mapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x400.inv()
                }
                11 -> {
                    auctionType = integerAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x800.inv()
                }
                12 -> {
                    seatsWhiteList = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x1000.inv()
                }
                13 -> {
                    seatsBlackList = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x2000.inv()
                }
                14 -> {
                    allImpressions = integerAdapter.fromJson(reader)

                    parametersMask = parametersMask and 0x4000.inv()
                }
                15 -> {
                    allowedCurrencies = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x8000.inv()
                }
                16 -> {
                    languageWhiteList = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x10000.inv()
                }
                17 -> {
                    blockedCategories = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x20000.inv()
                }
                18 -> {
                    blockedAdvertisersByDomain = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x40000.inv()
                }
                19 -> {
                    blockedApplications = stringSetAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x80000.inv()
                }
                -1 -> {
                    // Both the name and the value are skipped, because selectName leaves an
                    // unmatched name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Returns if mask is complete -> all json childs
        return if (parametersMask == 0xFFF00000.toInt()) {
            RtbRequest(
                id,
                test,
                tmax,
                app,
                device,
                extension,
                impressions,
                user,
                regulations,
                source,
                site,
                auctionType,
                seatsWhiteList,
                seatsBlackList,
                allImpressions,
                allowedCurrencies,
                languageWhiteList,
                blockedCategories,
                blockedAdvertisersByDomain,
                blockedApplications
            )
        } else {
            // Returns default object with where non-specified params are set to supported default
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructor ?:
                RtbRequest::class.java.getDeclaredConstructor(
                    java.lang.String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    java.util.List::class.java,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaObjectType,
                    Set::class.java,
                    Set::class.java,
                    Int::class.javaObjectType,
                    Set::class.java,
                    Set::class.java,
                    Set::class.java,
                    Set::class.java,
                    Set::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructor = it }
            // The argument order must match the parameter types looked up above: the twenty
            // values, then the mask as a primitive int, then null for the marker. Each set bit
            // tells the defaults constructor to ignore the passed value and use the declared
            // default.
            localConstructor.newInstance(
                id,
                test,
                tmax,
                app,
                device,
                extension,
                impressions,
                user,
                regulations,
                source,
                site,
                auctionType,
                seatsWhiteList,
                seatsBlackList,
                allImpressions,
                allowedCurrencies,
                languageWhiteList,
                blockedCategories,
                blockedAdvertisersByDomain,
                blockedApplications,
                parametersMask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbRequest?) {
        // Throws rather than writing JSON null; callers that may hold null should use nullSafe().
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Emits all twenty keys in the same order as the options list, and null values go through
        // the same sub-adapters as non-null ones.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("test")
        integerAdapter.toJson(writer, value.test)
        writer.name("tmax")
        // The "tmax" key is written from the property maxExchangeTimeMillis, so the JSON name and
        // the Kotlin name differ here.
        integerAdapter.toJson(writer, value.maxExchangeTimeMillis)
        writer.name("app")
        mapAdapter.toJson(writer, value.app)
        writer.name("device")
        mapAdapter.toJson(writer, value.device)
        writer.name("ext")
        mapAdapter.toJson(writer, value.extension)
        writer.name("imp")
        // Each Impression is written by the same resolved adapter that fromJson uses for reading.
        impressionListAdapter.toJson(writer, value.impressions)
        writer.name("user")
        mapAdapter.toJson(writer, value.user)
        writer.name("regs")
        mapAdapter.toJson(writer, value.regulations)
        writer.name("source")
        mapAdapter.toJson(writer, value.source)
        writer.name("site")
        mapAdapter.toJson(writer, value.site)
        writer.name("at")
        integerAdapter.toJson(writer, value.auctionType)
        writer.name("wseat")
        stringSetAdapter.toJson(writer, value.seatsWhiteList)
        writer.name("bseat")
        stringSetAdapter.toJson(writer, value.seatsBlackList)
        writer.name("allimps")
        integerAdapter.toJson(writer, value.allImpressions)
        writer.name("cur")
        stringSetAdapter.toJson(writer, value.allowedCurrencies)
        writer.name("wlang")
        stringSetAdapter.toJson(writer, value.languageWhiteList)
        writer.name("bcat")
        stringSetAdapter.toJson(writer, value.blockedCategories)
        writer.name("badv")
        stringSetAdapter.toJson(writer, value.blockedAdvertisersByDomain)
        writer.name("bapp")
        stringSetAdapter.toJson(writer, value.blockedApplications)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RtbRequest)"
}
