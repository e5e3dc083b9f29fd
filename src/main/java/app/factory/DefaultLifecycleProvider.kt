package app.factory

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Default implementation of [LifecycleProvider] backed by the shared lifecycle owner instance.
 */
class DefaultLifecycleProvider : LifecycleProvider {
    override val lifecycle: Lifecycle
        get() {
            // Read on every access rather than cached at construction.
            return ProcessLifecycleOwner.get().lifecycle
        }
}
