package com.ixtenix.felis.ads

import android.content.Context
import te.BaseAds

interface PelsaVia : BaseAds<Context> {
    /**
     * Returns a Boolean from show; every callback defaults to a no-op, so callers may pass only
     * the ones they need.
     */
    fun show(
        onClick: (String) -> Unit = { _ -> },
        onVisibilityChanged: (String, Boolean) -> Unit = { _, _ -> },
        onClose: (String) -> Unit = {}
    ): Boolean

    suspend fun awaitReady(): Boolean

    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {}
    )
}
