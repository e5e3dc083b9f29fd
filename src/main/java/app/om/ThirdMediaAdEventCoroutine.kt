package app.om

import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 *
 * propagating this event to the OM side.
 */
internal suspend fun OmController.thirdMediaAdEventCoroutine(
    omMediaEvents: OmMediaEvents,
) {
    // Delegates straight to the controller; any exception reaches the caller.
    thirdMediaAdEvent(omMediaEvents)
}
