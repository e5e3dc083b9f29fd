package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import app.util.c0_2
import app.util.g0_2
import app.util.k0_2
import app.util.r_2
import app.util.w_2

import cp.b_2

import java.lang.reflect.Constructor

public class RtbBidderPayloadJsonAdapter(
    moshi: g0_2,
) : r_2<RtbBidderPayload>() {
    private val options: w_2.a_2 = w_2.a_2.a("", "",
        "")

    private val stringAdapter: r_2<String?> = moshi.c<String?>(String::class.java, emptySet(),
        "networkId")

    private val listAdapter: r_2<List<String>?> = moshi.c(k0_2.d(List::class.java, String::class.java),
        emptySet(), "rendererIds")

    private val mapAdapter: r_2<Map<String, Any?>?> = moshi.c(k0_2.d(Map::class.java, String::class.java,
        Any::class.java), emptySet(), "interstitialRenderingControlMap")

    @Volatile
    private var constructorRef: Constructor<RtbBidderPayload>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RtbBidderPayload").append(')')
    }

    public override fun fromJson(reader: w_2): RtbBidderPayload {
        reader.b()

        var networkId: String? = null
        var rendererIds: List<String>? = null
        var interstitialRenderingControlMap: Map<String, Any?>? = null
        var mask: Int = -1
        while (reader.g()) {
            when (reader.N(options)) {
                -1 -> {
                    reader.R()
                    reader.S()
                }

                0 -> {
                    networkId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    rendererIds = listAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    interstitialRenderingControlMap = mapAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.d()

        if (mask == -8) {
            // Every property was read, so no default values are needed.
            return RtbBidderPayload(networkId, rendererIds, interstitialRenderingControlMap)
        }

        val localConstructor: Constructor<RtbBidderPayload> = this.constructorRef ?:
        RtbBidderPayload::class.java.getDeclaredConstructor(String::class.java,
            List::class.java, Map::class.java, Int::class.javaPrimitiveType, b_2.c).also { this.constructorRef =
            it }
        return localConstructor.newInstance(networkId, rendererIds, interstitialRenderingControlMap,
            mask, null)
    }

    public override fun toJson(writer: c0_2, value_: RtbBidderPayload?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.l("")
        stringAdapter.toJson(writer, value_.networkId)
        writer.l("")
        listAdapter.toJson(writer, value_.rendererIds)
        writer.l("")
        mapAdapter.toJson(writer, value_.interstitialRenderingControlMap)
        writer.f()
    }
}
