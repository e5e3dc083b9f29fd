package app.factory

import androidx.lifecycle.a0_2
import androidx.lifecycle.o0_2

/**
 * Default implementation of [LifecycleProvider] backed by the shared lifecycle owner instance.
 */
class DefaultLifecycleProvider : LifecycleProvider {
    override val lifecycle: a0_2
        get() {
            // Read on every access rather than cached at construction.
            return o0_2.j.f
        }
}
