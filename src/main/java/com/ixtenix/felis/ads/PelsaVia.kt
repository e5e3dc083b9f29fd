/*
 * Declares a context-aware ad contract: it loads with callbacks, suspends until ready, then shows
 * with callbacks for each event.
 */
package com.ixtenix.felis.ads

import android.content.Context
import app.common.ContextAware

interface PelsaVia : ContextAware<Context> {
    fun show(
        onShow: (String) -> Unit = { _ -> },
        onClose: (String, Boolean) -> Unit = { _, _ -> },
        onFail: (String) -> Unit = {}
    ): Boolean

    suspend fun awaitReady(): Boolean

    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {}
    )
}
