package app.lornetia

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import ads7.AdsRegistry
import adsdi.AdsComponent
import app.activity.init.NavigationProvider
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.compat.SharedPreferencesProvider
import app.util4.AppStoreChecker
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.authentication.AuthenticationProvider
import com.ixtenix.felis.billing.api.BillingProvider
import felis.start.ProcessStartRunner
import garriza.GarriZaRepository
import garriza.GarriZaRequest
import garriza.PermissionsStore
import inject.Providers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import startingflowdeps.AppServicesProvider
import startingflowdeps.LorneTiaDependencyProvider

/**
 * The starting flow from the process start, built as MainActivityComponent.getAnalytics builds it:
 * consent, the external permissions request, the authentication's start and automatic sign-in and
 * the splash ad's load (onStart); then the post-loading dialog's part (splash ad, anti-addiction,
 * release of the permissions request), after which the sign-in is recorded.
 */
@RunWith(ProcessStartRunner::class)
class StartingFlowTest {

    @Test
    fun startRunsConsentPermissionsSignInAndSplashThenFinishesAfterThePostLoadingDialog() {
        val activityController = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = activityController.get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activityController.create()
        val services = AppServices.instance
        val component = services as ApplicationComponent
        val preferences = LorneTiaDependencyProvider(AppServicesProvider(services))
        val garriZaRequest = GarriZaRequest(
            activity, activity.lifecycleScope, NavigationProvider.getNavigation(activity), services.accountStore,
            GarriZaRepository(Providers.lazy(preferences), services.mainScope), PermissionsStore(component.context),
        )
        val splashAd = AdsRegistry.listeners.getOrCreate(activity) { AdsComponent(activity) }.adsApi.splashAd
        val isChina = AppStoreChecker.isChinaStoreGroup(component.context)
        val flow = LorneTiaController(
            activity, activity.lifecycleScope, component.complianceProvider.get() as Compliance, garriZaRequest,
            LorneTiaAds(activity, splashAd, BillingProvider, services.config, services.session, services.mainScope, isChina),
            component.sessionDataProvider.get(), isChina, services.accountStore, services.mainScope,
            Providers.lazy(preferences),
        )
        activityController.start().resume()
        // MainActivity gives the navigation its container before the flow starts.
        val root = FrameLayout(activity)
        activity.setContentView(root)
        NavigationProvider.getNavigation(activity).setContainer(root)

        var started = false
        activity.lifecycleScope.launch { flow.runOnStart { started = true } }
        idle()
        assertTrue(started)
        assertTrue(AuthenticationProvider.isSignedIn())

        val progress = mutableListOf<Float>()
        var finished = false
        flow.onAdEvent({ progress += it }) { finished = true }
        idle()
        // No ads SDK is installed, so no splash ad loaded and the dialog's progress is full at once.
        assertEquals(listOf(1f), progress)
        assertTrue(finished)
        assertTrue(garriZaRequest.isReleased)
        // The sign-in waited for the anti-addiction checks, then recorded its time for the account.
        val signedInAt = SharedPreferencesProvider.getDefaultPreferences(activity).getLong("local-test-account", 0L)
        assertTrue(signedInAt > 0L)
    }

    private fun idle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
