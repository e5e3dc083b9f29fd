package startup

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets the splash screen's startup stages run once per process: a second splash (the launcher
 * opened again while the process lives) skips them.
 */
object StartupGuard {
    private val started = AtomicBoolean(false)

    fun shouldSkip(context: Context): Boolean = !started.compareAndSet(false, true)
}
