/*
 * Context-aware service that carries a name and a stop callback.
 */
package app.services

import app.common.ContextAware

/**
 * Context-named service
 */
interface ContextNamed : ContextAware<android.content.Context> {
    val name: String

    fun onStop()
}
