/*
 * A medium-rectangle ad contract: load with two optional callbacks, then show it inside a
 * ViewGroup.
 */
package com.ixtenix.felis.ads.mrec

import android.view.ViewGroup

interface MediumRectangle {
    fun load(
        onPlacement: () -> Unit = {},
        onAuction: () -> Unit = {}
    )

    fun show(
        view: ViewGroup,
        onShown: () -> Unit = {}
    )
}
