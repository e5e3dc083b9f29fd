package app.factory

import androidx.lifecycle.Lifecycle

/**
 * Interface defining access to a lifecycle.
 */
interface LifecycleProvider {
    /**
     * Implementations choose which lifecycle owner supplies this value.
     */
    val lifecycle: Lifecycle
}
