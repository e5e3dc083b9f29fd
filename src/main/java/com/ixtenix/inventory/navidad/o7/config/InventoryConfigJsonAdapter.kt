/*
 * Reads and writes InventoryConfig as a JSON object with the keys nAV and nAC, and hands the
 * nested object to the adapter for NavidadInventoryConfig. fromJson records in a bit mask which
 * keys it has seen. When both keys were read it uses the plain constructor; otherwise it uses the
 * reflective defaulting constructor.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InventoryConfigJsonAdapter(moshi: Moshi) : JsonAdapter<InventoryConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("nAV", "nAC"
        )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "navidadVersion"
            )

    private val navidadConfigAdapter: JsonAdapter<NavidadInventoryConfig> = moshi.adapter(
        NavidadInventoryConfig::class.java, emptySet(),
        "navidadConfig"
            )

    /**
     * Cached the first time the defaulting constructor is needed; if two threads get there at
     * once, the only cost is a repeated lookup of the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<InventoryConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InventoryConfig)"

    override fun fromJson(reader: JsonReader): InventoryConfig {
        var navidadVersion: String? = null
        var navidadConfig: NavidadInventoryConfig? = null
        // each cleared bit marks a property read from the JSON
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // A key that is not in options gives -1, and its value is skipped. If a key appears
            // twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    navidadVersion = this.stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                // A null nAC is rejected with the JsonDataException from Util.unexpectedNull
                // instead of being replaced by the default.
                1 -> {
                    navidadConfig = this.navidadConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("navidadConfig", "nAC",
                            reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so it means both keys were read. If only nAV was
        // present, the mask is -2 and bit 1 stays set, so the constructor below replaces the null
        // passed for navidadConfig with a default NavidadInventoryConfig().
        if (mask == -4) {
            return InventoryConfig(
                navidadVersion, navidadConfig as NavidadInventoryConfig)
        }
        // missing properties take the defaults of the synthetic constructor
        val constructor = this.constructorRef ?: InventoryConfig::class.java.getDeclaredConstructor(
            String::class.java, NavidadInventoryConfig::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        return constructor.newInstance(navidadVersion, navidadConfig, mask, null)
    }

    /**
     * Writes both keys in declaration order. A null value_ throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: InventoryConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nAV")
        this.stringAdapter.toJson(writer, value_.navidadVersion)
        writer.name("nAC")
        this.navidadConfigAdapter.toJson(writer, value_.navidadConfig)
        writer.endObject()
    }
}
