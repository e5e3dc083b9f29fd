/*
 * Forwards a volume change to OmController's volumeMediaAdEvent with the current volume passed
 * unchanged.
 */
package app.om

import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 * Denotes volume change events.
 */
internal suspend fun OmController.volumeMediaAdEventCoroutine(
    omMediaEvents: OmMediaEvents,
    currentVolume: Float
) {
    volumeMediaAdEvent(omMediaEvents, currentVolume)
}
