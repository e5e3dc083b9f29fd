package app.fullscreen2

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Basically a while loop that checks [block] every 100 ms (instead of looping as quickly as
 * possible) while [delayMillis] is positive, and stops the loop if the coroutine is no longer active.
 * Only the time during which block is true counts down [delayMillis].
 * It is meant to be cancelled and re-invoked if needed.
 */
suspend inline fun conditionalDelay(block: () -> Boolean, delayMillis: Duration) {
    var delayMillis = delayMillis
    // A zero or negative duration returns at once without calling block.
    while (delayMillis > 0.milliseconds) {
        // delay() also throws CancellationException once cancelled.
        if (!coroutineContext.isActive) {
            break
        }
        delay(100.milliseconds)
        if (block()) {
            delayMillis -= 100.milliseconds
        }
    }
}

/**
 * Does nothing when the receiver is null or its parent is not a ViewGroup.
 */
fun View?.removeFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}
