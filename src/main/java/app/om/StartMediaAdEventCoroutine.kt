package app.om

import omevents.OmMediaEvents

/**
 * start media ad event on the OM SDK
 */
internal suspend fun OmMediaEvents.startMediaAdEventCoroutine(
    duration: Float,
    volume: Float
) {
    // An IllegalStateException here is swallowed so it never reaches the caller.
    try {
        startMediaAdEvent(duration, volume)
    } catch (e: IllegalStateException) {
        // ignored
    }
}
