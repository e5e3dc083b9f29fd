/*
 * Closed set of load states: keyed, initialized, waiting from an optional start time, or timed
 * out.
 */
package app.ads.api

import kotlin.time.Duration

sealed class AdLoadState {

    class Keys(
        val primaryKey: String? = null,
        val secondaryKey: String? = null,
    ) : AdLoadState()

    data object Initialized : AdLoadState()

    class Waiting(
        val startingTime: Duration? = null,
    ) : AdLoadState()

    data object TimedOut : AdLoadState()
}
