package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep

import app.util.p_2
import app.util.s_2

@Keep
@s_2(
    generateAdapter = true
)
public data class RtbBidderPayload(
    @p_2(name = "n")
    public val networkId: String? = null,
    @p_2(name = "")
    public var rendererIds: List<String>? = null,
    @p_2(name = "iRC")
    public val interstitialRenderingControlMap: Map<String, Any?>? = null,
)
