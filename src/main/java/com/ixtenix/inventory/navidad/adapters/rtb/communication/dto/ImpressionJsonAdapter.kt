/*
 * Converts an Impression to and from a JSON object with seven keys, using one sub-adapter per
 * value type taken from the supplied Moshi instance. fromJson reads the keys in any order and
 * clears one bit in a mask for each key it sees. If all seven keys appeared, it calls the primary
 * constructor. Otherwise it uses a defaults constructor, found by reflection and cached in a
 * volatile field, which fills in the missing values. toJson writes all seven keys in a fixed
 * order.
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
 * JSON adapter for [Impression].
 */
public class ImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<Impression>() {
    /**
     * The index of each name here is what selectName returns, and it also picks the mask bit in
     * fromJson: index n clears bit n, so "ext" at index 6 clears 0x40. Adding or reordering names
     * means changing both the when branches and the full-mask constant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "banner",
        "video",
        "tagid",
        "instl",
        "bidfloor",
        "ext"
    )

    /**
     * Shared by "id" and "tagid", since both hold strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val bannerAdapter: JsonAdapter<Banner> = moshi.adapter(Banner::class.java,
        emptySet(), "banner")

    private val videoAdapter: JsonAdapter<Video> = moshi.adapter(Video::class.java,
        emptySet(), "video")

    /**
     * Uses the boxed Integer type, so an "instl" value of JSON null comes back as null instead of
     * failing as the primitive int adapter would.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "isInterstitial")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "bidFloor")

    private val extensionMapAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(
        Map::class.java, String::class.java, Any::class.java), emptySet(), "extensionMap")

    /**
     * The defaults constructor is looked up by reflection the first time a partial object is read.
     * The field is volatile so that a value stored by one thread is seen by others; a race only
     * means the lookup runs more than once.
     */
    @Volatile
    private var constructor: Constructor<Impression>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Impression? {
        reader.beginObject()
        // Starts with every bit set. Each key read clears its own bit, so a bit still set in the
        // low seven means that key was absent.
        var parametersMask = -0x1
        var id: String? = null
        var banner: Banner? = null
        var video: Video? = null
        var tagId: String? = null
        var isInterstitial: Int? = null
        var bidFloor: Double? = null
        var extensionMap: Map<String, Any>? = null

        // Iterate through json
        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier value; its bit is already
            // clear, so the mask does not change.
            when (reader.selectName(options)) {
                0 ->  {
                    // A JSON null here stores null and still clears the bit, so the constructor
                    // receives null rather than the declared default.
                    id = stringAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x1.inv()
                }
                1 -> {
                    banner = bannerAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x2.inv()
                }
                2 -> {
                    video = videoAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x4.inv()
                }
                3 -> {
                    tagId = stringAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x8.inv()
                }
                4 -> {
                    isInterstitial = integerAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x10.inv()
                }
                5 -> {
                    bidFloor = doubleAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x20.inv()
                }
                6 -> {
                    extensionMap = extensionMapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x40.inv()
                }
                -1 -> {
                    // selectName returns -1 without consuming the name, so the unknown name and
                    // then its whole value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Returns if mask is complete -> all json parameters
        return if (parametersMask == 0xFFFFFF80.toInt()) {
            Impression(
                id,
                banner,
                video,
                tagId,
                isInterstitial,
                bidFloor,
                extensionMap)
        } else {
            // Returns default object with where non-specified params are set to supported default
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructor ?: Impression::class.java.getDeclaredConstructor(
                java.lang.String::class.java,
                Banner::class.java,
                Video::class.java,
                java.lang.String::class.java,
                Int::class.javaObjectType,
                Double::class.javaObjectType,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructor = it }
            // Each set bit in the trailing mask tells the Kotlin defaults constructor to use the
            // declared default for that parameter, so the null locals of absent keys are ignored;
            // the final null fills the marker parameter.
            localConstructor.newInstance(
                id,
                banner,
                video,
                tagId,
                isInterstitial,
                bidFloor,
                extensionMap,
                parametersMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Impression?) {
        // Callers that may hold null must wrap this adapter with nullSafe(), as the message says.
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Writes the same seven keys that fromJson reads, always in this order, and hands each
        // value to its sub-adapter.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("banner")
        bannerAdapter.toJson(writer, value.banner)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.name("tagid")
        stringAdapter.toJson(writer, value.tagId)
        writer.name("instl")
        integerAdapter.toJson(writer, value.isInterstitial)
        writer.name("bidfloor")
        doubleAdapter.toJson(writer, value.bidFloor)
        writer.name("ext")
        extensionMapAdapter.toJson(writer, value.extensionMap)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Impression)"
}
