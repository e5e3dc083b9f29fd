/*
 * Walks the channel SDK singleton through init, login, logout and exit on a Robolectric activity,
 * idling the main looper after each step because the listeners are called back through it.
 */
package com.garnorio.ccpay.sdk

import android.app.Activity
import android.os.Looper
import com.garnorio.ccsdk.SdkLoginListener
import com.garnorio.ccsdk.SdkUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelSdkLifecycleTest {

    @Test
    fun initLoginLogoutAndExitReachTheListeners() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = CCPaySdk.getInstance()
        // The application's onCreate, then init, then the activity's onCreate, in that order
        // before login.
        sdk.onCreate(activity.application)
        sdk.init(activity)
        sdk.onCreate(activity)

        var signedIn: SdkUser? = null
        sdk.login(activity, true, object : SdkLoginListener {
            override fun onLoginSuccess(sdkUser: SdkUser) {
                signedIn = sdkUser
            }

            // A failure or a cancel throws, so the test fails at the callback rather than later at
            // a missing user.
            override fun onLoginFail(msg: String) = throw AssertionError(msg)

            override fun onLoginCancel() = throw AssertionError("cancelled")
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The local login yields a fixed test account uid.
        assertEquals("local-test-account", signedIn?.uid)
        assertTrue(sdk.channelSdk.isLogin)

        var loggedOut = false
        sdk.channelSdk.setSdkLogoutListener { loggedOut = true }
        sdk.channelSdk.logout(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loggedOut)
        assertFalse(sdk.channelSdk.isLogin)

        var exited = false
        // Exit with confirmation set to true; the callback flags that the exit completed.
        sdk.exitApp(activity, true) { exited = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exited)
        sdk.channelSdk.onDestroy(activity)
    }
}
