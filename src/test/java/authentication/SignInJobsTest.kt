/*
 * Exercises sign-in through AuthenticationProvider and the engine's binding over it, with an
 * engine messenger that keeps only the method names it is sent. Before each test the provider is
 * signed out and the looper idled, so every test starts signed out; after each test the activity
 * is destroyed. The tests cover sign-in and sign-out messages, the back key once signed in, and a
 * sign-out that fails a purchase through LogoutRequestHandler.
 */
package authentication

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.billing.BillingListener
import app.engine.EngineMessenger
import app.signout.LogoutRequestHandler
import com.ixtenix.felis.authentication.AuthenticationProvider
import fennonex.auth.FennonexAuthentication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.navigationActivity

/**
 * Sign-in as the engine drives it: the binding over AuthenticationProvider, which finds
 * FennonexAuthentication through its services file; the channel SDK stand-in signs in a local
 * test account.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    private val messages = mutableListOf<String>()
    /**
     * Only methodName is kept, so the assertions check the order of callbacks, not their payloads.
     */
    private val engine = object : EngineMessenger {
        override fun sendMessage(objectName: String, methodName: String, data: String) {
            messages += methodName
        }
        override fun onLoaded() = Unit
        override fun onStarted() = Unit
    }
    private val controller = navigationActivity()
    private val activity: FragmentActivity = controller.get()

    @Before
    fun start() {
        // The provider's implementation lives as long as the process: each test starts signed out.
        AuthenticationProvider.signOut(activity)
        idle()
    }

    @After
    fun stop() {
        controller.destroy()
    }

    @Test
    fun engineSignsInAndOutThroughTheChannelSdk() {
        assertTrue(AuthenticationProvider.authentication is FennonexAuthentication)
        // The binding runs its work on the activity's lifecycle scope, so results show only after
        // idle.
        val binding = AuthenticationBindingImpl(activity, activity.lifecycleScope, engine, AuthenticationProvider)

        binding.signIn()
        idle()
        assertTrue(binding.isSignedIn())
        assertEquals("local-test-account", binding.getPlayerId())
        assertEquals(listOf("_OnSignIn"), messages)

        binding.signOut()
        idle()
        assertFalse(binding.isSignedIn())
        assertEquals(listOf("_OnSignIn", "_OnSignOut"), messages)
    }

    @Test
    fun backKeyAfterInitializationOpensTheChannelExit() {
        AuthenticationProvider.signIn(activity)
        idle()
        // Once signed in, the back press is consumed (true), and the exit it opens finishes the
        // activity.
        assertTrue(AuthenticationProvider.handleBackPress(activity))
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signingOutDuringAPurchaseFailsIt() {
        val events = mutableListOf<String>()
        val handler = LogoutRequestHandler(object : BillingListener {
            override fun onReady() {
                events += "ready"
            }
            override fun onFailure(exception: BillingListener.BillingException) {
                events += exception.message.toString()
            }
        })
        // Listening before sign-in lets the handler see both the signed-in and the signed-out
        // transition.
        AuthenticationProvider.addAuthStateListener(handler)
        AuthenticationProvider.signIn(activity)
        idle()
        AuthenticationProvider.signOut(activity)
        idle()
        // Sign-in makes the handler report ready; the later sign-out fails with the message "User
        // signed out".
        assertEquals(listOf("ready", "User signed out"), events)
    }

    /**
     * Five rounds of idling with short sleeps give work on other threads time to post back to the
     * main looper.
     */
    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
