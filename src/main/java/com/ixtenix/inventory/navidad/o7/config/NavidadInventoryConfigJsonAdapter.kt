package com.ixtenix.inventory.navidad.o7.config

import app.util.c0_2
import app.util.g0_2
import app.util.k0_2
import app.util.r_2
import app.util.w_2
import cp.b_2
import java.lang.reflect.Constructor
import kotlin.time.Duration

internal class NavidadInventoryConfigJsonAdapter(moshi: g0_2) : r_2<NavidadInventoryConfig>() {

    private val options: w_2.a_2 = w_2.a_2.a("", "", "",
        "", "", ""
        )

    private val eventTrackingEidsAdapter: r_2<List<String>> = moshi.c(k0_2.d(List::class.java, String::class.java), emptySet(),
        "eventTrackingEids"
            )

    private val booleanAdapter: r_2<Boolean?> = moshi.c(Boolean::class.javaObjectType, emptySet(),
        "eventDataFieldEnabled"
            )

    private val durationAdapter: r_2<Duration?> = moshi.c(Duration::class.java, emptySet(),
        "configRefreshInterval"
            )

    private val adUnitListAdapter: r_2<List<AdUnit>> = moshi.c(k0_2.d(List::class.java, AdUnit::class.java), emptySet(),
        "serializedConfigAdUnits"
            )

    @Volatile
    private var constructorRef: Constructor<NavidadInventoryConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NavidadInventoryConfig)"

    override fun fromJson(reader: w_2): NavidadInventoryConfig {
        var eventTrackingEids: List<String>? = null
        var eventDataFieldEnabled: Boolean? = null
        var nonFatalCrashReportingEnabled: Boolean? = null
        var configRefreshInterval: Duration? = null
        var configRetryInterval: Duration? = null
        var serializedConfigAdUnits: List<AdUnit>? = null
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
                    eventTrackingEids = this.eventTrackingEidsAdapter.fromJson(reader)
                        ?: throw b_2.l("eventTrackingEids", "",
                            reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    eventDataFieldEnabled = this.booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    nonFatalCrashReportingEnabled = this.booleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    configRefreshInterval = this.durationAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    configRetryInterval = this.durationAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    serializedConfigAdUnits = this.adUnitListAdapter.fromJson(reader)
                        ?: throw b_2.l("serializedConfigAdUnits", "",
                            reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.d()
        if (mask == -64) {
            return NavidadInventoryConfig(
                eventTrackingEids = eventTrackingEids as List<String>,
                eventDataFieldEnabled = eventDataFieldEnabled,
                nonFatalCrashReportingEnabled = nonFatalCrashReportingEnabled,
                configRefreshInterval = configRefreshInterval,
                configRetryInterval = configRetryInterval,
                serializedConfigAdUnits = serializedConfigAdUnits as List<AdUnit>
            )
        }
        // missing properties take the defaults of the synthetic constructor
        val constructor = this.constructorRef ?: NavidadInventoryConfig::class.java.getDeclaredConstructor(
            List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Duration::class.java, Duration::class.java, List::class.java,
            Int::class.javaPrimitiveType, b_2.c
        ).also { this.constructorRef = it }
        return constructor.newInstance(
            eventTrackingEids, eventDataFieldEnabled, nonFatalCrashReportingEnabled,
            configRefreshInterval, configRetryInterval, serializedConfigAdUnits, mask, null
        )
    }

    override fun toJson(writer: c0_2, value_: NavidadInventoryConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.l("")
        this.eventTrackingEidsAdapter.toJson(writer, value_.eventTrackingEids)
        writer.l("")
        this.booleanAdapter.toJson(writer, value_.eventDataFieldEnabled)
        writer.l("nFCRE")
        this.booleanAdapter.toJson(writer, value_.nonFatalCrashReportingEnabled)
        writer.l("")
        this.durationAdapter.toJson(writer, value_.configRefreshInterval)
        writer.l("")
        this.durationAdapter.toJson(writer, value_.configRetryInterval)
        writer.l("")
        this.adUnitListAdapter.toJson(writer, value_.serializedConfigAdUnits)
        writer.f()
    }
}
