/*
 * Holds the fixed 50 ms wait applied before each page-finished script command.
 */
package ad.mraid

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

object MraidDelays {
    val delay: Duration = 50.milliseconds
}
