/*
 * An ad contract: load it, show it inside a given ViewGroup, or hide it; every callback defaults
 * to a no-op.
 */
package com.ixtenix.felis.ads.ixbevan

import android.view.ViewGroup

interface IxbeVan {
    fun show(
        viewGroup: ViewGroup,
        onShow: () -> Unit = {},
        onShowFail: () -> Unit = {}
    )

    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {}
    )

    fun hide()
}
