/*
 * Reads and writes GameWallOfferData as a JSON object through Moshi. fromJson matches each name by
 * its index in options and hands the value to one of four shared value adapters. It requires id,
 * appId, actionUrl, clickUrl and name to be present and non-null. When videoCap is in the input,
 * fromJson calls the primary constructor directly. Otherwise it calls a cached reflective
 * constructor and passes a bitmask, so the class fills in its own default for videoCap. toJson
 * writes all fourteen properties in one fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class GameWallOfferDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameWallOfferData>() {
    /**
     * selectName returns a name's position in this list, so that position must match the numbered
     * branch in fromJson that handles the property.
     */
    private val options: Options = Options.of("", "", "", "", "", "", "",
            "", "", "", "", "", "", "")
    /**
     * The four value adapters below are shared by all properties of the same type; a null from a
     * non-null adapter is turned into an error by the caller.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "appId")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "advertisedAppIdPrefix")
    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null for videoCap reads as null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "videoCap")

    /**
     * Holds the reflective constructor once it has been looked up. Volatile makes a lookup done on
     * one thread visible to the others; if two threads race, the lookup just runs twice and gives
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GameWallOfferData>? = null

    override fun fromJson(reader: JsonReader): GameWallOfferData {
        // A local that is still null after the loop means that property never appeared. For
        // required properties this becomes a missingProperty error.
        var id: Int? = null
        // Every bit starts set, and a set bit asks the class to use its declared default for that
        // parameter position. Only bit 7, for videoCap, is ever cleared here.
        var mask0 = -1
        var appId: String? = null
        var advertisedAppIdPrefix: String? = null
        var actionUrl: String? = null
        var clickUrl: String? = null
        var iconUrl: String? = null
        var videoUrl: String? = null
        var videoCap: Int? = null
        var bannerUrl: String? = null
        var description: String? = null
        var name: String? = null
        var title: String? = null
        var buttonText: String? = null
        var impressionUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options. Both the name and its value are skipped, so
            // unknown keys are ignored. If a known key repeats, the last value read wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required property fails at once with
                    // unexpectedNull. That is a different error from the missingProperty thrown
                    // when the key is absent.
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull("", "", reader)
                }
                1 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("appId", "", reader)
                }
                2 -> {
                    // Nullable properties take JSON null as null and also stay null when their key
                    // is absent.
                    advertisedAppIdPrefix = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    actionUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("actionUrl", "",
                            reader)
                }
                4 -> {
                    clickUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clickUrl", "",
                            reader)
                }
                5 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    videoCap = nullableIntAdapter.fromJson(reader)
                    // Clear bit 7 to mark the defaulted videoCap parameter as supplied
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    bannerUrl = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "", reader)
                }
                11 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    buttonText = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    impressionUrl = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: if videoCap was read, mask0 is -1 with bit 7 cleared, which equals (1 shl
        // 7).inv(), so the direct constructor runs. If videoCap was absent, mask0 stays -1 and the
        // reflective path is taken instead. That lets the class's default apply rather than a
        // plain null.
        if (mask0 == (1 shl 7).inv()) {
            return GameWallOfferData(
                    id = id ?: throw missingProperty("", "", reader),
                    appId = appId ?: throw missingProperty("appId", "", reader),
                    advertisedAppIdPrefix = advertisedAppIdPrefix,
                    actionUrl = actionUrl ?: throw missingProperty("actionUrl", "", reader),
                    clickUrl = clickUrl ?: throw missingProperty("clickUrl", "", reader),
                    iconUrl = iconUrl,
                    videoUrl = videoUrl,
                    videoCap = videoCap,
                    bannerUrl = bannerUrl,
                    description = description,
                    name = name ?: throw missingProperty("name", "", reader),
                    title = title,
                    buttonText = buttonText,
                    impressionUrl = impressionUrl
            )
        }
        // Otherwise use the synthetic defaults constructor, which takes the mask and a marker
        var localConstructor = this.constructorRef
        // The parameter list repeats the fourteen property types in declaration order, then adds
        // the Int mask and the marker type. It must change whenever the constructor of
        // GameWallOfferData changes.
        if (localConstructor == null) {
            localConstructor =
                    GameWallOfferData::class.java.getDeclaredConstructor(Int::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaObjectType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The required-property checks are repeated here because this path skips the direct call
        // above. The mask and the null marker fill the two trailing parameters.
        return localConstructor.newInstance(
                id ?: throw missingProperty("", "", reader),
                appId ?: throw missingProperty("appId", "", reader),
                advertisedAppIdPrefix,
                actionUrl ?: throw missingProperty("actionUrl", "", reader),
                clickUrl ?: throw missingProperty("clickUrl", "", reader),
                iconUrl,
                videoUrl,
                videoCap,
                bannerUrl,
                description,
                name ?: throw missingProperty("name", "", reader),
                title,
                buttonText,
                impressionUrl,
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null value is rejected, so callers that need to write null must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: GameWallOfferData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written just before its value, in the same order as the constructor
        // parameters; required properties go through the non-null adapters.
        writer.name("")
        intAdapter.toJson(writer, value.id)
        writer.name("")
        stringAdapter.toJson(writer, value.appId)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.advertisedAppIdPrefix)
        writer.name("")
        stringAdapter.toJson(writer, value.actionUrl)
        writer.name("")
        stringAdapter.toJson(writer, value.clickUrl)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.videoUrl)
        writer.name("")
        nullableIntAdapter.toJson(writer, value.videoCap)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.bannerUrl)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("")
        stringAdapter.toJson(writer, value.name)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.buttonText)
        writer.name("")
        nullableStringAdapter.toJson(writer, value.impressionUrl)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the result: 21 characters for the prefix, 17 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GameWallOfferData").append(')')
    }
}
