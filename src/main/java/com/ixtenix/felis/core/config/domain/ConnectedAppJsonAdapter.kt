/*
 * Converts ConnectedApp to and from a JSON object using Moshi's streaming reader and writer.
 * fromJson collects each known key into a nullable local, then builds the data class once the
 * object closes, so key order in the input does not matter. appId, name and autoConnect must be
 * present, while iconUrl may be absent. The per-field adapters are fetched from Moshi once, at
 * construction, and reused on every call.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ConnectedAppJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectedApp>() {
    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering this list means renumbering the when branches.
     */
    private val options = JsonReader.Options.of("appId", "iconUrl", "name", "autoConnect")

    private val appIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "appId",
    )

    private val iconUrlAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "iconUrl",
    )

    private val autoConnectAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "autoConnect",
    )

    override fun fromJson(reader: JsonReader): ConnectedApp {
        reader.beginObject()
        var appId: String? = null
        var iconUrl: String? = null
        var name: String? = null
        var autoConnect: Boolean? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null throws here, while a key that is absent is caught
                // after the loop by missingProperty.
                0 -> appId = appIdAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "appId", "appId",
                        reader,
                    )
                // There is no null check, so if the key is absent or the adapter returns null, the
                // constructor gets null.
                1 -> iconUrl = iconUrlAdapter.fromJson(reader)
                // name reuses the String adapter created for appId.
                2 -> name = appIdAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "name", "name",
                        reader,
                    )
                3 -> autoConnect = autoConnectAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "autoConnect", "autoConnect",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"appId":"a","name":"n"} ends the loop with autoConnect still null, so
        // missingProperty throws instead of a default being used.
        return ConnectedApp(
            appId = appId ?: throw missingProperty("appId", "appId", reader),
            iconUrl = iconUrl,
            name = name ?: throw missingProperty("name", "name", reader),
            autoConnect = autoConnect ?: throw missingProperty("autoConnect", "autoConnect", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConnectedApp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        appIdAdapter.toJson(writer, value_.appId)
        writer.name("iconUrl")
        iconUrlAdapter.toJson(writer, value_.iconUrl)
        writer.name("name")
        appIdAdapter.toJson(writer, value_.name)
        writer.name("autoConnect")
        autoConnectAdapter.toJson(writer, value_.autoConnect)
        writer.endObject()
    }

    override fun toString(): String {
        // GeneratedJsonAdapter(ConnectedApp) is 34 characters, which matches the capacity given to
        // buildString.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("ConnectedApp")
            append(')')
        }
    }
}
