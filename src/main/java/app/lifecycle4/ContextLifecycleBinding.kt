package app.lifecycle4

import android.content.Context

/**
 * Context Lifecycle Binding
 *
 * Provides an android Context.
 */
interface ContextLifecycleBinding : component.Component<Context> {

    /**
     * Sits beside the inherited contract so every implementation must also supply teardown.
     */
    fun dispose()
}
