/*
 * Builds FelisInventoryBinding over a real BannerImpl and AdsImpl in a Robolectric
 * FragmentActivity that uses the main layout. The ads SDK, engine messenger, billing and other
 * collaborators are dynamic proxies. The SDK proxy records every method name in sdkCalls, and on
 * startBanners it adds a 320 by 50 view to the frame it receives, so the binding has a real child
 * and a height to report. Engine messages are captured as "name value" strings. Each call on the
 * binding is followed by idle(), so work queued on the main looper runs before the checks.
 */
package app.banner

import app.interstitial.FelisInventoryBinding
import ads7.AdsImpl
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.api.AdProvider
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessenger
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.ads.banner.BannerImpl
import com.ixtenix.mytalkingtomfriends2.aligames.R
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import logging.MiscUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The engine's setBannerAdVisible/setBannerAdPosition/isBannerAdVisible go through
 * FelisInventoryBinding and BannerImpl into MainActivity's banner container (layout main), and the
 * banner's size reaches the engine as _SetBannerAdHeight/_SetBannerAdWidth.
 */
@RunWith(RobolectricTestRunner::class)
class BannerTest {

    /**
     * Returns the answer's result, or false when it is null and the method returns a primitive
     * boolean, since null cannot be unboxed there; a call with no arguments gets an empty array.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Runs main-looper tasks due within the next 100 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private val sdkCalls = mutableListOf<String>()
    private val messages = mutableListOf<String>()
    /**
     * Set by binding(), which each test calls first.
     */
    private lateinit var container: RelativeLayout

    /** The engine's inventory binding over BannerImpl in the main layout's banner container, for a paid or unpaid user. */
    private fun binding(paidUser: Boolean): FelisInventoryBinding {
        val application = RuntimeEnvironment.getApplication()
        val services = ApplicationComponent(MiscUtils(), application, application)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The layout must be set before findViewById can find the banner container.
        activity.setContentView(R.layout.main)
        container = activity.findViewById<RelativeLayout>(R.id.felis_banner_view)!!
        // The ads SDK puts a 50 px high banner into the frame it is given.
        val sdk = proxy<ads6.AdsApi> { name, args ->
            sdkCalls += name
            when (name) {
                "startBanners" -> (args[1] as ViewGroup).addView(View(activity), ViewGroup.LayoutParams(320, 50))
                "bannerMaxHeight" -> 50
                else -> Unit
            }
        }
        val banner = BannerImpl(activity.lifecycleScope, Dispatchers.Main, sdk, activity, services.extendedEnvironmentInfoProvider.get())
        val ads = AdsImpl(
            banner, proxy(), null, null, proxy(), null, proxy(), proxy(), proxy(), proxy(), proxy(), proxy(), sdk,
            activity, services.appStateReporterProvider.get(), activity.lifecycle, services.config,
        )
        val messenger = proxy<EngineMessenger> { name, args ->
            if (name == "sendMessage") messages += "${args[1]} ${args[2]}"
            null
        }
        return FelisInventoryBinding(
            activity, ads, container, services.config, messenger,
            proxy<BillingBinding> { name, _ -> name == "isPaidUser" && paidUser }, proxy(),
            services.appServiceProvider.get(), proxy<AdProvider>(), activity, proxy(), proxy(), services.storage,
            proxy<LoadingScreenBinding> { name, _ -> name == "isPostLoadingDialogClosed" }, null,
        )
    }

    /**
     * Only the banner lifecycle calls, in the order they were made.
     */
    private fun bannerCalls() = sdkCalls.filter { it in setOf("startBanners", "bannerPositionChanged", "stopBanners") }

    @Test
    fun bannerShowsInTheBannerContainerAndReportsItsSize() {
        val binding = binding(paidUser = false)

        binding.setBannerAdVisible(true)
        idle()
        assertTrue(binding.isBannerAdVisible())
        // The container's first child is the frame the SDK filled, and its single child is the
        // added view.
        val frame = container.getChildAt(0) as FrameLayout
        assertEquals(1, frame.childCount)
        // The reported width is the container's width, not the 320 the SDK view was given.
        assertEquals(
            listOf("_SetBannerAdHeight 50", "_SetBannerAdWidth ${container.width}"),
            messages.filter { it.startsWith("_SetBannerAd") },
        )

        // Position 0 pins the container to the top: top constrained to the parent, bottom unset.
        binding.setBannerAdPosition(0)
        idle()
        val params = container.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop)
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.bottomToBottom)

        binding.setBannerAdVisible(false)
        idle()
        assertFalse(binding.isBannerAdVisible())
        // One call of each, with the position change between start and stop.
        assertEquals(listOf("startBanners", "bannerPositionChanged", "stopBanners"), bannerCalls())
    }

    @Test
    fun paidUserGetsNoBanner() {
        val binding = binding(paidUser = true)

        // Ads are off for a paid user: a show request takes the hide path.
        binding.setBannerAdVisible(true)
        idle()
        assertFalse(binding.isBannerAdVisible())
        // startBanners is never called for a paid user, only stopBanners.
        assertEquals(listOf("stopBanners"), bannerCalls())
        // The frame stays empty because nothing was started.
        assertEquals(0, (container.getChildAt(0) as FrameLayout).childCount)
    }
}
