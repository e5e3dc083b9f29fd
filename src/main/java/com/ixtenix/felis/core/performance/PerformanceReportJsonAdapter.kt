/*
 * Converts PerformanceReport to and from a JSON object keyed by short names. fromJson matches each
 * key by its index in options, fills nullable locals, and then builds the report. It throws when
 * any property is null or absent. toJson always writes all six keys in one fixed order, and the
 * four string properties share one adapter.
 */
package com.ixtenix.felis.core.performance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PerformanceReportJsonAdapter(moshi: Moshi) : JsonAdapter<PerformanceReport>() {

    /**
     * The order of these names fixes the indices returned by selectName, so it must match the when
     * branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("a", "iFl", "oV", "bN", "bT", "dM")

    val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "loadTimeMs")

    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFirstLaunch")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "osVersion")

    override fun fromJson(reader: JsonReader): PerformanceReport {
        reader.beginObject()
        var loadTimeMs: Float? = null
        var isFirstLaunch: Boolean? = null
        var osVersion: String? = null
        var buildNumber: String? = null
        var buildType: String? = null
        var deviceModel: String? = null

        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped along with its value, so extra fields are
            // tolerated. When a key is repeated, the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws immediately, rather than leaving the property
                // unset.
                0 -> loadTimeMs = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadTimeMs", "", reader)
                1 -> isFirstLaunch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFirstLaunch", "", reader)
                2 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "", reader)
                3 -> buildNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildNumber", "", reader)
                4 -> buildType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildType", "", reader)
                5 -> deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel", "", reader)
            }
        }
        reader.endObject()

        // An absent key throws missingProperty. For example, {"a":1.5,"iFl":true} fails on
        // osVersion, the first unset property checked.
        return PerformanceReport(
            loadTimeMs = loadTimeMs ?: throw Util.missingProperty("loadTimeMs", "", reader),
            isFirstLaunch = isFirstLaunch ?: throw Util.missingProperty("isFirstLaunch", "", reader),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "", reader),
            buildNumber = buildNumber ?: throw Util.missingProperty("buildNumber", "", reader),
            buildType = buildType ?: throw Util.missingProperty("buildType", "", reader),
            deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PerformanceReport?) {
        // Null values are rejected here. Callers needing null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("a")
        floatAdapter.toJson(writer, value_.loadTimeMs)
        writer.name("iFl")
        booleanAdapter.toJson(writer, value_.isFirstLaunch)
        writer.name("oV")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("bN")
        stringAdapter.toJson(writer, value_.buildNumber)
        writer.name("bT")
        stringAdapter.toJson(writer, value_.buildType)
        writer.name("dM")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.endObject()
    }

    /**
     * The buildString argument only presizes the builder.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("PerformanceReport")
        append(')')
    }
}
