package app.ui.listeners

import android.view.View
import androidx.media3.ui.c_2
import com.ixtenix.felis.loadingscreen.AgeReminderFragment
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import navigation.getNavigation

/**
 * A view click listener that runs one of several actions, chosen by [action], on [target].
 */
class ActionClickListener(
    /**
     * An integer code that identifies an action to be performed.
     */
    private val action: Int,
    /**
     * The target view, fragment or dialog that this listener is supposed to touch.
     */
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each code needs its matching target type, or the cast throws ClassCastException.
        when (action) {
            0 -> {
                val controlView = target as c_2
                // Passes the negation of D0, so each click flips it.
                controlView.o(!controlView.D0)
            }

            1 -> (target as MraidInternalBrowser).webView.reload()
            2 ->
                getNavigation(target as AgeReminderFragment).navigateBack()

            else -> (target as ConfirmationDialogFragment).run {
                // Any code other than 0, 1 or 2 lands here. The result is set before b runs.
                getNavigation(this).setResult(2)
                b(false, false)
            }
        }
    }
}
