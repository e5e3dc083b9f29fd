package context

import android.content.Context
import component.Component

/**
 * Component loaded with a [Context] that can be asked to [refresh].
 */
interface ContextDependent : Component<Context> {
    /**
     * Takes no Context, so an implementation must keep whatever it needs from load.
     */
    fun refresh()

    /** The host activity resumed (after the engine). */
    fun resume()

    /** The host activity paused (after the engine). */
    fun pause()

    /** The host activity stopped (before the engine). */
    fun stop()
}
