package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Reads a Boolean the backend may send as a JSON boolean, a number (0 is false) or a string
 * ("true"/"1", any case); writes a plain JSON boolean.
 */
class BooleanAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonReader.Token.NUMBER -> reader.nextDouble() != 0.0
        JsonReader.Token.STRING -> reader.nextString().trim().let { it.equals("true", ignoreCase = true) || it == "1" }
        else -> reader.nextBoolean()
    }

    @ToJson
    fun toJson(value: Boolean): Boolean = value
}
