package com.ixtenix.felis.core.config

class CheckPendingRefreshContinuation(
    private val repository: com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
) {

    // Starts another refresh while refreshes are still pending.
    fun checkPendingRefresh(): Unit = with(repository) {
        // Only the non-empty check gates this; nothing here clears the pending refreshes.
        if (metadata.pendingSources.isNotEmpty()) {
            refresh()
        }
    }
}
