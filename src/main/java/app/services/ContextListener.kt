package app.services

import app.common.ContextAware

/**
 * Listener with context awareness
 */
interface ContextListener : ContextAware<android.content.Context> {
    /**
     * A context-aware listener notified through onEvent.
     */
    fun onEvent()
}
