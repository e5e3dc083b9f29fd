/*
 * Extends Banner with a load step that reports success or failure.
 */
package com.ixtenix.felis.ads.banner

interface AdjustableBanner : Banner {
    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {}
    )
}
