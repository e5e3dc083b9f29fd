/*
 * Converts PopupSettings to and from JSON for Moshi. It uses one String adapter for id, one boxed
 * Integer adapter shared by every integer setting, and one list adapter for the transitions.
 * fromJson reads the object in a single pass into local variables. It then builds the result
 * through the primary constructor or, depending on a bit mask, through Kotlin's synthetic
 * default-argument constructor, which it finds by reflection and caches in constructorRef. Only id
 * is required, so a missing or null id throws. toJson writes every property in declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopupSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<PopupSettings>() {
    /**
     * selectName returns 0 for id up to 4 for aUC, in this order; any other key gets -1 and is
     * skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "sSSD", "dC", "fSC", "aUC")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                                   emptySet(),
                                                                   "")
    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null gives a Kotlin
     * null rather than an error. That is why the integer branches have no unexpectedNull check.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
                                                                  emptySet(),
                                                                  "firstStartSilenceDuration")
    /**
     * Types.newParameterizedType makes Moshi resolve an adapter for List<Transition> rather than a
     * raw List.
     */
    private val transitionListAdapter: JsonAdapter<List<Transition>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java),
                      emptySet(),
                      "validTransitionList")

    @Volatile
    private var constructorRef: Constructor<PopupSettings>? = null

    override fun fromJson(reader: JsonReader): PopupSettings {
        // Holds one bit per constructor parameter. In the synthetic constructor a set bit makes
        // Kotlin use that parameter's default, and only validTransitionList has one (null).
        var mask = -1
        var id: String? = null
        var firstStartSilenceDuration: Int? = null
        var firstStartSilenceSessionCount: Int? = null
        var prepareSessionSilenceDuration: Int? = null
        var prepareLastShowSilenceDuration: Int? = null
        var showSessionSilenceDuration: Int? = null
        var showLastShowSilenceDuration: Int? = null
        var dailyCap: Int? = null
        var firstStartCap: Int? = null
        var appUpdateCap: Int? = null
        var lastShowSilenceSessionCount: Int? = null
        var validTransitionList: List<Transition>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only the fields PopupSettings names are read; those with blank names stay unset.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A JSON null and an absent key both leave the integer null; a repeated key keeps
                // its last value.
                1 -> showSessionSilenceDuration = integerAdapter.fromJson(reader)
                2 -> dailyCap = integerAdapter.fromJson(reader)
                3 -> firstStartCap = integerAdapter.fromJson(reader)
                4 -> appUpdateCap = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2049 is -1 with bit 11 (value 2048) cleared. Bit 11 belongs to the twelfth parameter,
        // validTransitionList, so the primary constructor is called directly only when that bit is
        // clear.
        if (mask == -2049) {
            return PopupSettings(id = id ?: throw Util.missingProperty("",
                                                                       "",
                                                                       reader),
                                 firstStartSilenceDuration = firstStartSilenceDuration,
                                 firstStartSilenceSessionCount = firstStartSilenceSessionCount,
                                 prepareSessionSilenceDuration = prepareSessionSilenceDuration,
                                 prepareLastShowSilenceDuration = prepareLastShowSilenceDuration,
                                 showSessionSilenceDuration = showSessionSilenceDuration,
                                 showLastShowSilenceDuration = showLastShowSilenceDuration,
                                 dailyCap = dailyCap,
                                 firstStartCap = firstStartCap,
                                 appUpdateCap = appUpdateCap,
                                 lastShowSilenceSessionCount = lastShowSilenceSessionCount,
                                 validTransitionList = validTransitionList)
        } else {
            // validTransitionList was absent: go through the synthetic constructor so its default applies
            val localConstructor = this.constructorRef ?: PopupSettings::class.java.getDeclaredConstructor(String::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           Integer::class.java,
                                                                                                           List::class.java,
                                                                                                           Integer.TYPE,
                                                                                                           Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }

            // Arguments follow the constructor's parameter order, then the mask, then null for the
            // DefaultConstructorMarker slot; id is checked while the arguments are evaluated, so a
            // missing id throws before any instance is made.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("", "", reader),
                                                firstStartSilenceDuration,
                                                firstStartSilenceSessionCount,
                                                prepareSessionSilenceDuration,
                                                prepareLastShowSilenceDuration,
                                                showSessionSilenceDuration,
                                                showLastShowSilenceDuration,
                                                dailyCap,
                                                firstStartCap,
                                                appUpdateCap,
                                                lastShowSilenceSessionCount,
                                                validTransitionList,
                                                mask,
                                                null)
        }
    }

    /**
     * A null Int goes through the boxed adapter as a JSON null, and the writer's serializeNulls
     * setting decides whether that name-value pair is kept.
     */
    override fun toJson(writer: JsonWriter, value_: PopupSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys mirror the @Json names on PopupSettings; of these, only id, sSSD, dC, fSC and aUC
        // are matched again by fromJson.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("")
        integerAdapter.toJson(writer, value_.firstStartSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.firstStartSilenceSessionCount)
        writer.name("")
        integerAdapter.toJson(writer, value_.prepareSessionSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.prepareLastShowSilenceDuration)
        writer.name("sSSD")
        integerAdapter.toJson(writer, value_.showSessionSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.showLastShowSilenceDuration)
        writer.name("dC")
        integerAdapter.toJson(writer, value_.dailyCap)
        writer.name("fSC")
        integerAdapter.toJson(writer, value_.firstStartCap)
        writer.name("aUC")
        integerAdapter.toJson(writer, value_.appUpdateCap)
        writer.name("")
        integerAdapter.toJson(writer, value_.lastShowSilenceSessionCount)
        writer.name("")
        transitionListAdapter.toJson(writer, value_.validTransitionList)
        writer.endObject()
    }

    /**
     * The capacity 35 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(PopupSettings)") }
}
