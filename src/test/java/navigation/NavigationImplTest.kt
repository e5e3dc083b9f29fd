package navigation

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import app.activity.init.Destination
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.closePostLoadingDialog
import testing.idleMainUntil
import testing.mainActivity
import testing.navigationDialog

/**
 * MainActivity's navigation, once the loading screen is gone: a confirmation dialog opens with its
 * arguments over a capture of the game's frame, and its button hands the result to the listener
 * waiting for its request code, closes it and drops the backdrop.
 */
@RunWith(ProcessStartRunner::class)
class NavigationImplTest {

    @Test
    fun confirmationOpensOverTheGameFrameAndItsButtonHandsTheResultBack() {
        val activity = mainActivity().get()
        activity.closePostLoadingDialog()
        activity.getLoadingScreen().hide()
        val navigation = activity.navigation
        val loading = mutableListOf<Boolean>()
        navigation.observeLoadingState(activity) { loading += it }
        val results = mutableListOf<Pair<Int, Int>>()
        navigation.observeActivityResult(activity) { requestCode, resultCode, _ -> results += requestCode to resultCode; true }
        val backdrop = activity.findViewById<View>(R.id.felis_navigation_host_fragment)!!.parent as View

        navigation.navigateToDestination(
            Destination.ConfirmationDialogDestination("Sign-in failed", "Try again?", positiveButton = "Retry"), 7,
        )
        idleMainUntil { backdrop.background != null }
        assertTrue(backdrop.background is BitmapDrawable)
        assertEquals(listOf(true), loading)
        val fragment = navigationDialog<ConfirmationDialogFragment>(activity)!!
        val dialog = fragment.requireDialog()
        assertEquals("Sign-in failed", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Try again?", dialog.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        // No negative text was given, so that button is hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_negative)!!.visibility)
        assertTrue(fragment.isCancelable)

        dialog.findViewById<TextView>(R.id.btn_positive)!!.apply { assertEquals("Retry", text.toString()) }.performClick()
        idleMainUntil { results.isNotEmpty() }
        assertEquals(listOf(7 to 2), results)
        assertEquals(listOf(true, false), loading)
        assertNull(backdrop.background)
        // Only the start destination is left, so back is not consumed.
        assertFalse(navigation.handleBack())
    }
}
