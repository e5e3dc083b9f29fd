package com.ixtenix.inventory.navidad.o7.config

import app.util.c0_2
import app.util.g0_2
import app.util.r_2
import app.util.w_2
import cp.b_2
import java.lang.reflect.Constructor

internal class InventoryConfigJsonAdapter(moshi: g0_2) : r_2<InventoryConfig>() {

    private val options: w_2.a_2 = w_2.a_2.a("", ""
        )

    private val stringAdapter: r_2<String?> = moshi.c(
        String::class.java, emptySet(),
        "navidadVersion"
            )

    private val navidadConfigAdapter: r_2<NavidadInventoryConfig> = moshi.c(
        NavidadInventoryConfig::class.java, emptySet(),
        "navidadConfig"
            )

    @Volatile
    private var constructorRef: Constructor<InventoryConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InventoryConfig)"

    override fun fromJson(reader: w_2): InventoryConfig {
        var navidadVersion: String? = null
        var navidadConfig: NavidadInventoryConfig? = null
        // each cleared bit marks a property read from the JSON
        var mask = -1
        reader.b()

        while (reader.g()) {
            when (reader.N(this.options)) {
                -1 -> {
                    reader.R()
                    reader.S()
                }
                0 -> {
                    navidadVersion = this.stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    navidadConfig = this.navidadConfigAdapter.fromJson(reader)
                        ?: throw b_2.l("navidadConfig", "",
                            reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.d()
        if (mask == -4) {
            return InventoryConfig(
                navidadVersion, navidadConfig as NavidadInventoryConfig)
        }
        // missing properties take the defaults of the synthetic constructor
        val constructor = this.constructorRef ?: InventoryConfig::class.java.getDeclaredConstructor(
            String::class.java, NavidadInventoryConfig::class.java, Int::class.javaPrimitiveType, b_2.c
        ).also { this.constructorRef = it }
        return constructor.newInstance(navidadVersion, navidadConfig, mask, null)
    }

    override fun toJson(writer: c0_2, value_: InventoryConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.l("")
        this.stringAdapter.toJson(writer, value_.navidadVersion)
        writer.l("")
        this.navidadConfigAdapter.toJson(writer, value_.navidadConfig)
        writer.f()
    }
}
