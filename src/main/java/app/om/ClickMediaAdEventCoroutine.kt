package app.om

import omevents.OmMediaEvents

/**
 * propagating media ad-event to the OM side.
 */
internal suspend fun OmController.clickMediaAdEventCoroutine(
    omMediaEvents: OmMediaEvents,
) {
    // Delegates straight to the controller; any exception reaches the caller.
    clickMediaAdEvent(omMediaEvents)
}
