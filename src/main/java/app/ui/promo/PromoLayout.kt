package app.ui.promo

import android.view.View

/**
 * A promo screen laid out in a ConstraintLayout whose three views keep clear of the display's
 * obstructions (app.permissions.PermissionGrantCallback kind 2 sets their margins from the safe
 * area); [offset] is added to the primary view's top and right margins.
 */
interface PromoLayout {
    val primaryView: View
    val secondaryView: View
    val tertiaryView: View
    val offset: Int
}
