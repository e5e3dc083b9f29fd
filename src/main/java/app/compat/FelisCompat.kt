package app.compat

import app.felis.di.ComponentLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

/**
 * Blocking helpers for calling suspending Felis APIs from non-coroutine code.
 */
object ConfigCompat {
        fun getRawData() = runBlockingWithTimeout { ComponentLocator.config.loadConfig() }
}

// Blocks the calling thread for at most two seconds while the block runs
fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T =
        runBlocking {
                withTimeout(2.seconds, block)
        }
