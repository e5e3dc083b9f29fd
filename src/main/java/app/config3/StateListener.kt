package app.config3

import app.analytics.AnalyticsItem

/**
 * Receives loading, error, loaded-items and dismiss notifications from one screen.
 */
interface StateListener {
    fun onLoading()

    fun onError()

    fun onItemsLoaded(candidates: List<AnalyticsItem>)

    fun onDismiss()
}
