/*
 * Drives LargeScreenActivityHandler with a fake view whose foldState is a MutableStateFlow that
 * starts opened. It records each orientation the handler hands to its onCreate callback. Idling
 * the main looper after onCreate and after each flow change lets the collector in the activity's
 * lifecycleScope run before the assertions.
 */
package largescreen

import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The foldable rule: unfolded, the activity rotates freely (full sensor) and the orientation it had
 * is kept; folded again, that orientation comes back.
 */
@RunWith(RobolectricTestRunner::class)
class FoldOrientationTest {
    @Test
    fun unfoldingFreesTheOrientationAndFoldingRestoresIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The handler has to remember this pre-set orientation and restore it on folding.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        val fold = MutableStateFlow(FoldState.OPENED)
        val view = object : LargeScreenView {
            override val foldState = fold
            override fun load(arg: FragmentActivity) = Unit
        }
        val handler = LargeScreenActivityHandler(view, activity, activity.lifecycleScope)
        val applied = mutableListOf<Int>()

        handler.onCreate { applied += it }
        shadowOf(Looper.getMainLooper()).idle()
        fold.value = FoldState.FOLDED
        shadowOf(Looper.getMainLooper()).idle()

        // The first value comes from the initial OPENED state, the second from folding; nothing
        // else may be applied.
        assertEquals(listOf(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT), applied)
        assertEquals(FoldState.FOLDED, handler.foldState)
    }
}
