/*
 * Checks that the safe area from DisplayObstructionsFactory follows the obstruction areas the
 * Config double serves, first on setup and again after the observed LiveData emits. A minimal
 * AppServices in ComponentLocator supplies the config and environment doubles. Every other service
 * throws when read, so the test fails if the code reaches any of them. Areas come from the ads
 * field through fetchAds and from adsLiveData through observeConfig. Each check runs after the
 * main looper has been idled.
 */
package app.lazy

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import app.analytics3.AnalyticsTracker
import app.billing.session.DeviceTimeListener
import app.bootstrap.AppServices
import app.factory.LifecycleProvider
import app.felis.di.ComponentLocator
import app.info.DeviceInfo
import app.info.ExtendedEnvironmentInfo
import app.lazy.DisplayObstructions.SafeArea
import app.model.ConfigObstructions
import app.model.ObstructionArea
import app.model.ObstructionsHolder
import app.model.ObstructionsMode
import app.networking.JsonSerializer
import app.notifications.NotificationRepository
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import testing.double

/**
 * The safe area an activity gets from DisplayObstructionsFactory: computed from the config's
 * obstruction areas through the provider chain, and computed again when the config changes.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "w360dp-h640dp-port-mdpi")
class DisplayObstructionsTest {

    /**
     * fetchAds reads this field on each call, so reassigning it changes what the next fetch
     * returns.
     */
    private var ads: ObstructionsHolder? = null
    /**
     * Returned by observeConfig; setting its value is how the test signals a config change.
     */
    private val adsLiveData = MutableLiveData<ObstructionsHolder?>()

    @Test
    fun safeAreaFollowsTheConfiguredObstructions() {
        val config = double<Config> {
            when (it) {
                "fetchAds" -> ads
                "observeConfig" -> adsLiveData
                else -> null
            }
        }
        // Only getModel is answered; every other DeviceInfo call gets null.
        val device = double<DeviceInfo> { if (it == "getModel") "Pixel" else null }
        val environment = double<ExtendedEnvironmentInfo> { if (it == "getDeviceInfo") device else null }
        ComponentLocator.component = Services(config, environment)

        // A primary notch at the top of the 360x640 portrait screen.
        ads = holder(ObstructionArea(120, 0, 240, 80), primary = true)
        // An activity context, as on a device: the code reads the activity's own display.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The property is set only around the activity build and is cleared in finally, so later
        // code gets the default contexts.
        val activity = try {
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        val obstructions = DisplayObstructionsFactory.forActivity(activity)
        // finishInit takes the decor view; idling then runs the queued main-looper tasks before
        // the check.
        obstructions.finishInit(activity.window.decorView)
        idle()
        // The notch spans y 0 to 80, so the top inset is 80 and the other three are 0; the later
        // SafeArea(0, 40, 0, 0) shows the second field is the bottom.
        assertEquals(SafeArea(80, 0, 0, 0), obstructions.safeArea.value)
        assertEquals(listOf(ObstructionArea(120, 0, 240, 80)), obstructions.detailedObstructions.value.obstructionAreas)

        // A non-primary bottom bar: neither the cutout nor the device model gives areas here, so the
        // config's areas are used as the last resort.
        ads = holder(ObstructionArea(100, 600, 260, 640), primary = false)
        adsLiveData.value = ads
        idle()
        // The bar runs from y 600 to 640 on a 640-high screen, so the bottom inset is 40 and the
        // top drops back to 0.
        assertEquals(SafeArea(0, 40, 0, 0), obstructions.safeArea.value)
    }

    /**
     * Wraps one area in a Remote-mode holder, passing primary through to ConfigObstructions.
     */
    private fun holder(area: ObstructionArea, primary: Boolean) =
        ObstructionsHolder(ConfigObstructions(listOf(area), primary), ObstructionsMode.Remote, null)

    /**
     * Idles the main looper five times so work queued during one pass also runs before the
     * assertions.
     */
    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Only config and networkService are real; every other member throws "unused" when read.
     */
    private class Services(
        override val config: Config,
        override val networkService: ExtendedEnvironmentInfo,
    ) : AppServices() {
        override val settings: NotificationRepository get() = error("unused")
        override val storage: JsonSerializer get() = error("unused")
        override val session: Session get() = error("unused")
        override val accountStore: AnalyticsTracker get() = error("unused")
        override val coroutineContext: CoroutineScope get() = error("unused")
        override val eventBus: CoroutineScope get() = error("unused")
        override val adsService: LifecycleProvider get() = error("unused")
        override val mainScope: CoroutineDispatcher get() = error("unused")
        override val ioScope: CoroutineDispatcher get() = error("unused")
        override val dispatchers: CoroutineDispatcher get() = error("unused")
        override val deviceTimeListener: DeviceTimeListener get() = error("unused")
    }
}
