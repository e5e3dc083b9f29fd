package navigation

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activity.init.Destination
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationImplTest {

    @Test
    fun destinationOpensAndBackHandsItsResultToTheWaitingListener() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        controller.create().start().resume()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val navigation = NavigationImpl(
            activity, DestinationUrlResolver(activity), NavigationState(), null,
            Lazy { CoroutineScope(Dispatchers.Main.immediate) },
        )
        navigation.setContainer(root)
        val loading = mutableListOf<Boolean>()
        navigation.observeLoadingState(activity) { loading += it }
        val results = mutableListOf<Triple<Int, Int, String?>>()
        navigation.observeActivityResult(activity) { requestCode, resultCode, data ->
            results += Triple(requestCode, resultCode, data?.getString("answer"))
            true
        }

        navigation.navigateToDestination(Destination.ConfirmationDialogDestination("Title", "Message"), 7)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.felis_navigation_confirmation_dialog, navigation.navController.currentDestination?.id)
        assertEquals(listOf(true), loading)

        navigation.setResult(Activity.RESULT_OK, Bundle().apply { putString("answer", "yes") })
        assertTrue(navigation.handleBack())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(Triple(7, Activity.RESULT_OK, "yes")), results)
        assertEquals(listOf(true, false), loading)
        // Only the start destination is left, so back is not consumed.
        assertFalse(navigation.handleBack())
    }
}
