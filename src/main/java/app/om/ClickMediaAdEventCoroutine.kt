package app.om

import com.iab.omid.library.app.adsession.media.MediaEvents as OmMediaEvents

/**
 * propagating media ad-event to the OM side.
 */
internal suspend fun OmController.clickMediaAdEventCoroutine(
    omMediaEvents: OmMediaEvents,
) {
    // Delegates straight to the controller; any exception reaches the caller.
    clickMediaAdEvent(omMediaEvents)
}
