/*
 * Converts NativePrivacyPolicyBannerData to and from a JSON object with the keys id, t and u,
 * using one shared String adapter for all three. fromJson reads the object once and keeps each
 * value in a local variable. It builds the data class only after endObject, so a null or absent
 * key throws rather than giving a partial value. toJson rejects a null value and writes the three
 * keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativePrivacyPolicyBannerDataJsonAdapter(moshi: Moshi) : JsonAdapter<NativePrivacyPolicyBannerData>() {
    /**
     * The order of these names sets the indices selectName returns (id is 0, t is 1, u is 2), so
     * reordering them means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "t", "u")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")

    override fun fromJson(reader: JsonReader): NativePrivacyPolicyBannerData {
        var id: String? = null
        var title: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one; an explicit
                // JSON null throws here at once rather than at the missing-property check.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "", reader)
                2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "", reader)
                -1 -> {
                    // Index -1 means an unrecognised key, so both its name and its value are
                    // skipped and extra keys in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A variable still null here means its key never appeared; for example {"id":"a","t":"b"}
        // fails on url.
        return NativePrivacyPolicyBannerData(id = id ?: throw Util.missingProperty("", "", reader),
                                             title = title ?: throw Util.missingProperty("title", "", reader),
                                             url = url ?: throw Util.missingProperty("url", "", reader))
    }

    override fun toJson(writer: JsonWriter, value_: NativePrivacyPolicyBannerData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("t")
        stringAdapter.toJson(writer, value_.title)
        writer.name("u")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * The capacity 51 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(51) { append("GeneratedJsonAdapter(NativePrivacyPolicyBannerData)") }
}
