package com.ixtenix.felis.ads.banner

import android.view.ViewGroup
import kotlinx.coroutines.flow.Flow

/**
 * The banner slot as BannerBase, BannerImpl and AdjustableBannerImpl implement it and
 * FelisInventoryBinding drives it.
 */
interface Banner {
    fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit,
    )

    fun hide()

    fun align(to: Alignment)

    enum class Alignment {
        TOP,
        BOTTOM,
    }
}
