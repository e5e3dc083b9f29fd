/*
 * Context-aware service exposing a key with start and refresh callbacks.
 */
package app.services

import app.common.ContextAware

interface ContextHandler : ContextAware<android.content.Context> {
    val key: String

    fun onStart()

    fun onRefresh()
}
