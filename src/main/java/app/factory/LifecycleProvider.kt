package app.factory

import androidx.lifecycle.a0_2

/**
 * Interface defining access to a lifecycle.
 */
interface LifecycleProvider {
    /**
     * Implementations choose which lifecycle owner supplies this value.
     */
    val lifecycle: a0_2
}
