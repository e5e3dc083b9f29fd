/*
 * Moshi factory that handles only DspCreative. For that type it returns an adapter that reads one
 * JSON object, picks a concrete creative subtype from the keys present, and hands parsing to that
 * subtype's adapter. Both delegate adapters come from the same Moshi instance and are resolved
 * lazily on first use. Writing is rejected.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class DspCreativeAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try its other factories for every other type.
        if (Types.getRawType(type) != DspCreative::class.java) return null
        return DspCreativeAdapter(
            lazy {
                moshi.adapter(DspCreative.TalbeVio::class.java)
            },
            lazy {
                moshi.adapter(DspCreative.IxbeVan::class.java)
            }
        )
    }
    private class DspCreativeAdapter(
        private val gridButtonAdapter: Lazy<JsonAdapter<*>>,
        private val optionsAdapter: Lazy<JsonAdapter<*>>
    ) :
        JsonAdapter<DspCreative>() {

        /**
         * Any failure, including an unknown shape or a delegate error, yields null. Every read
         * here goes through peek copies, so the object is then skipped on the real reader.
         */
        override fun fromJson(reader: JsonReader): DspCreative? = runCatching {
            // Look ahead without consuming the reader to find which creative type the object holds
            val peek = reader.peekJson()
            peek.beginObject()

            var hasGridButton = false
            var hasOptions = false

            while (peek.hasNext()) {
                when (peek.nextName()) {
                    "gridButton" -> {
                        peek.skipValue()
                        hasGridButton = true
                    }
                    "options" -> {
                        peek.skipValue()
                        hasOptions = true
                    }
                    else -> peek.skipValue()
                }
            }
            peek.close()

            when {
                // gridButton wins when both keys occur, so {"options":..,"gridButton":..} decodes
                // with the TalbeVio adapter.
                hasGridButton -> reader.peekJson().use { gridButtonAdapter.value.fromJson(it) }
                hasOptions -> reader.peekJson().use { optionsAdapter.value.fromJson(it) }
                else -> throw UnsupportedOperationException("unknown dsp creative type")
            } as DspCreative?
        }.getOrNull().also { runCatching { reader.skipValue() } }


        override fun toJson(writer: JsonWriter, value: DspCreative?) {
            throw UnsupportedOperationException("DspCreative serialization not supported")
        }
    }
}
