package app.analytics.tracker

import app.model.ServiceUrls

/**
 * Adds executor creation and clearing of discovered URLs to base URL lookup.
 */
internal interface ServiceDiscoveryStore : BaseUrlProvider {

    /**
     * Creates an executor with initial input URLs
     */
    fun createExecutor(initialServiceUrls: ServiceUrls?): HostnamePriorityListExecutor

    /**
     * Clears the current discovered URLs
     */
    fun clear()
}
