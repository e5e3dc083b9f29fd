package app.lornetia

import app.compat.SharedPreferencesProvider
import com.ixtenix.felis.authentication.AuthenticationProvider
import felis.start.ProcessStartRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.closePostLoadingDialog
import testing.delivered
import testing.mainActivity
import testing.waitFor

/**
 * The starting flow that MainActivity.onCreate builds (MainActivityComponent.getAnalytics) and runs:
 * consent, the external permissions request, the authentication's start, the splash ad's load and the
 * automatic sign-in; the loading screen it is handed runs its finish part with the post-loading dialog
 * (splash ad, anti-addiction, release of the permissions request), after which the sign-in is recorded.
 */
@RunWith(ProcessStartRunner::class)
class StartingFlowTest {

    @Test
    fun startRunsConsentPermissionsSignInAndSplashThenFinishesAfterThePostLoadingDialog() {
        val activity = mainActivity { AuthenticationProvider.isSignedIn() }.get()
        assertTrue(AuthenticationProvider.isSignedIn())
        val loadingScreen = activity.getLoadingScreen()
        val flow = loadingScreen.javaClass.getDeclaredField("lorneTia").apply { isAccessible = true }
            .get(loadingScreen) as LorneTiaController

        activity.closePostLoadingDialog()
        assertTrue("NativeInterface._OnPostLoadingDialogClosed()" in delivered())
        assertTrue(flow.garriZaRequest.isReleased)
        // The sign-in waited for the anti-addiction checks, then recorded its time for the account.
        val preferences = SharedPreferencesProvider.getDefaultPreferences(activity)
        waitFor { preferences.getLong("local-test-account", 0L) > 0L }
        assertTrue(preferences.getLong("local-test-account", 0L) > 0L)
    }
}
