package app.om

import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 * start media ad event on the OM SDK
 */
internal suspend fun OmMediaEvents.startMediaAdEventCoroutine(
    duration: Float,
    volume: Float
) {
    // An IllegalStateException here is swallowed so it never reaches the caller.
    try {
        start(duration, volume)
    } catch (e: IllegalStateException) {
        // ignored
    }
}
