package app.reward

import ads.InitParams
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads7.AdsImpl
import android.os.Looper
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.ads.api.AdProvider
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessenger
import app.interstitial.FelisInventoryBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.reflect.Proxy
import logging.MiscUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork

/** Job 6: the engine's loadRewardedAd/showRewardedAd go through RewardedAdController to the ads SDK and back. */
@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {

    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun rewardedAdLoadsShowsRewardsAndCloses() {
        val application = RuntimeEnvironment.getApplication()
        connectNetwork(application)
        val services = ApplicationComponent(MiscUtils(), application, application)
        // The ads settings come with the remote config, here the one an earlier start saved.
        runBlocking { services.storageCacheFactory.get().save("""{"timestamp":1}""") }
        services.remoteConfigRepositoryProvider.get().start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The ads SDK loads a rewarded ad of provider "p2"; shown, it rewards the user, who closes it.
        val sdk = proxy<ads6.AdsApi> { name, args ->
            when (name) {
                "loadRewarded" -> (args[1] as AdUnitsObserver).onHidden(AdUnits.DEFAULT_REWARDED)
                "showRewarded" -> (args[1] as AdEventListener).run {
                    onMetadata(AdUnits.DEFAULT_REWARDED, "p2", emptyMap())
                    onVisibilityChanged(AdUnits.DEFAULT_REWARDED, "p2", true)
                }
            }
            Unit
        }
        val rewarded = RewardedAdController()
        rewarded.setUp(InitParams({ activity }, services, activity.lifecycle, { sdk }))
        val ads = AdsImpl(
            proxy(), proxy(), null, null, proxy(), rewarded, proxy(), proxy(), proxy(), proxy(), proxy(),
            proxy(), sdk, activity, services.appStateReporterProvider.get(), activity.lifecycle, services.config,
        )
        val messages = mutableListOf<String>()
        val messenger = proxy<EngineMessenger> { name, args ->
            if (name == "sendMessage") messages += "${args[1]} ${args[2]}"
            null
        }
        val binding = FelisInventoryBinding(
            activity, ads, RelativeLayout(activity), services.config, messenger,
            proxy<BillingBinding>(), proxy(), services.appServiceProvider.get(), proxy<AdProvider>(), activity,
            proxy(), proxy(), services.storage, proxy(), null,
        )

        binding.loadRewardedAd()
        // The load runs on the IO dispatcher first, then asks the SDK on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (messages.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("_OnRewardedAdLoaded "), messages)

        binding.showRewardedAd()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Session.Scene.RewardedVideo, services.session.scene)
        assertEquals("_OnRewardedAdClosed {\"status\":\"success\",\"providerId\":\"p2\",\"rewarded\":true}", messages[1])
    }
}
