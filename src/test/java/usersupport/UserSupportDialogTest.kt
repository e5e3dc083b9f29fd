/*
 * Wires a real UserSupportModule presenter and a fake engine into UserSupportBindingImpl on a
 * navigation activity. The test then calls showDialog and checks both what the engine received and
 * the dialog fragment shown in the navigation host.
 */
package usersupport

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.bootstrap.AppServices
import app.engine.EngineMessenger
import app.usersupport2.UserSupportModule
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.navigationActivity

/**
 * User support as the engine's binding drives it: showing the new-message dialog clears the
 * pending-message flag, tells the engine, and opens the dialog with its message.
 */
@RunWith(RobolectricTestRunner::class)
class UserSupportDialogTest {

    @Test
    fun showDialogClearsThePendingMessageAndOpensTheDialog() {
        val activity = navigationActivity().get()
        val messages = mutableListOf<String>()
        // Records each message as "method data"; the object name is dropped.
        val engine = object : EngineMessenger {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                messages += "$methodName $data"
            }
            override fun onLoaded() = Unit
            override fun onStarted() = Unit
        }
        // getOrCreate keys the module to the activity, so the factory lambda runs only if no
        // module is registered for it yet.
        val userSupport = UserSupportRegistry.registry
            .getOrCreate(activity) { UserSupportModule(AppServices.instance, activity) }.createPresenter()
        val binding = UserSupportBindingFactory({ engine }, { userSupport }).get() as UserSupportBindingImpl

        binding.showDialog()
        // Repeated idling with short sleeps lets work posted from other threads reach the main
        // looper and run before the checks.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Exactly one message is expected, and it carries false.
        assertEquals(listOf("_OnUserSupportMessagePendingChange false"), messages)
        val host = activity.supportFragmentManager
            .findFragmentById(R.id.felis_navigation_host_fragment) as NavHostFragment
        // single() fails if no dialog fragment or more than one is in the host's child fragments.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<UserSupportDialogFragment>().single()
        assertEquals(
            activity.getString(R.string.fls_user_support_new_message),
            dialog.binding.messageView.text.toString(),
        )
    }
}
