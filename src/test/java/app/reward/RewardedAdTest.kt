package app.reward

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ApplicationComponent
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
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
import testing.inventoryBinding
import testing.proxy

/** Job 6: the engine's loadRewardedAd/showRewardedAd go through RewardedAdController to the ads SDK and back. */
@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {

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
                "loadRewarded" -> (args[1] as AdUnitsObserver).onLoaded(AdUnits.DEFAULT_REWARDED)
                "showRewarded" -> (args[1] as AdEventListener).run {
                    onMetadata(AdUnits.DEFAULT_REWARDED, "p2", emptyMap())
                    onVisibilityChanged(AdUnits.DEFAULT_REWARDED, "p2", true)
                }
            }
            Unit
        }
        val messages = mutableListOf<String>()
        val binding = inventoryBinding(activity, services, sdk, messages, rewarded = RewardedAdController())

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
