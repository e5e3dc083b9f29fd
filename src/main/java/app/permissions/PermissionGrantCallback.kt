/*
 * Callback object that branches on kind, casting its target and argument to the types that branch
 * expects, so pairing the wrong kind and values throws ClassCastException. Kind 0 reports a
 * permission as available to request. Kind 1 builds a throwable around the argument through a
 * reflective constructor. Kind 2 applies display safe-area insets to a promo layout's three views.
 * Any other kind forwards a requested orientation to a MainActivity.
 */
package app.permissions

import androidx.constraintlayout.widget.ConstraintLayout
import app.lazy.DisplayObstructions
import app.ui.promo.PromoLayout
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.forwardSetRequestedOrientation
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import java.lang.reflect.Constructor

class PermissionGrantCallback(
    val kind: Int,
    val target: Any
) : Function1<Any?, Any>
{
    override fun invoke(p1: Any?): Any
    {
        when(kind)
        {
            0 ->
            {
                (p1 as PermissionRequester.PermissionResultCallback).onResult(
                    PermissionRequester.PermissionRequestResult(
                        target as Permission,
                        PermissionState.AVAILABLE_TO_REQUEST,
                        true
                    )
                )

                return Unit
            }
            1 ->
            {
                // The constructor must take a single Throwable parameter, otherwise newInstance
                // throws; the argument becomes that parameter.
                return (target as Constructor<*>).newInstance(
                    p1 as Throwable) as Throwable
            }
            2 ->
            {
                val safeArea = p1 as DisplayObstructions.SafeArea

                val promoLayout = target as PromoLayout

                // The primary view takes the left inset, and its top and right insets are each
                // increased by the layout offset; for example left 0, top 24, right 0 and offset
                // 16 give margins 0, 40 and 16, and the bottom margin stays as it was.
                val lpPrimaryView = promoLayout.primaryView.layoutParams as ConstraintLayout.LayoutParams

                lpPrimaryView.setMargins(
                    safeArea.left,
                    safeArea.top + promoLayout.offset,
                    safeArea.right + promoLayout.offset,
                    lpPrimaryView.bottomMargin)

                // Assigning layoutParams again makes the view pick up the changed margins.
                promoLayout.primaryView.layoutParams = lpPrimaryView

                val lpSecondaryView = promoLayout.secondaryView.layoutParams as ConstraintLayout.LayoutParams

                // The secondary view only takes the left inset. The tertiary view below only takes
                // the right inset, without the offset. All their other margins are kept.
                lpSecondaryView.setMargins(
                    safeArea.left,
                    lpSecondaryView.topMargin,
                    lpSecondaryView.rightMargin,
                    lpSecondaryView.bottomMargin)

                promoLayout.secondaryView.layoutParams = lpSecondaryView

                val lpTertiaryView = promoLayout.tertiaryView.layoutParams as ConstraintLayout.LayoutParams

                lpTertiaryView.setMargins(
                    lpTertiaryView.leftMargin,
                    lpTertiaryView.topMargin,
                    safeArea.right,
                    lpTertiaryView.bottomMargin)

                promoLayout.tertiaryView.layoutParams = lpTertiaryView

                return Unit
            }
            else ->
            {
                // The argument is cast to Int, so a null or non-Int value throws before the call.
                return MainActivity.forwardSetRequestedOrientation(
                    target as MainActivity, p1 as Int)
            }
        }
    }
}
