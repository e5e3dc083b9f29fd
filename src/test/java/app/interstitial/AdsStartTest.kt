/*
 * Builds FelisInventoryBinding over AdsImpl with recording doubles. It checks the settings the ads
 * SDK is initialised with, then the switch-off when billing reports a paying user. Every double
 * call lands in calls by interface and method name. The billing double captures its paid-user
 * listener, the SDK double captures the settings passed to init, and the messenger double keeps
 * the sendMessage arguments. Constructing the binding and then idling the main looper is what
 * brings the ads up.
 */
package app.interstitial

import ads6.O7AdsSettings
import ads7.AdsImpl
import android.os.Looper
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ads.api.AdProvider
import app.engine.EngineMessenger
import app.service.factory.AppStateReporter
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingProvider
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: the engine's ads binding starts the ads and turns them off when the user becomes paying. */
@RunWith(RobolectricTestRunner::class)
class AdsStartTest {

    private val calls = mutableListOf<String>()

    /** An interface whose calls are only recorded (by method name); it answers null / Unit. */
    private inline fun <reified T> recorder(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += "${T::class.java.simpleName}.${m.name}"
            // A null answer becomes false for a primitive boolean return, which a proxy cannot
            // answer with null.
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @After
    fun tearDown() {
        // BillingProvider.implementation is global, so resetting it keeps this double out of later
        // tests.
        BillingProvider.implementation = null
    }

    @Test
    fun adsStartWithTheSettingsAndGoOffForAPayingUser() {
        var paidListener: Billing.PaidUserListener? = null
        // The double keeps the listener registered through addPaidUserListener, so the test can
        // announce a paying user later.
        BillingProvider.implementation = recorder<Billing> { name, args ->
            if (name == "addPaidUserListener") paidListener = args[0] as Billing.PaidUserListener
            null
        }
        var paying = false
        // isPaidUser reads the local flag, so setting paying before the callback makes both
        // sources agree.
        val billingBinding = recorder<BillingBinding> { name, _ -> if (name == "isPaidUser") paying else null }
        var settings: O7AdsSettings? = null
        // The settings arrive as init's second argument.
        val sdk = recorder<ads6.AdsApi> { name, args ->
            if (name == "init") settings = args[1] as O7AdsSettings
            Unit
        }
        // A reporter that runs every measured block directly and tracks nothing.
        val reporter = object : AppStateReporter {
            override fun stop() {}
            override fun start() {}
            override fun isTracking() = false
            override suspend fun <T> reportSuspending(stageName: String, block: suspend () -> T) = block()
            override fun <T> measure(stageName: String, block: () -> T) = block()
            override fun recordDuration(durationMs: Long, stageName: String) {}
        }
        val messages = mutableListOf<String>()
        val messenger = recorder<EngineMessenger> { name, args ->
            if (name == "sendMessage") messages += "${args[1]} ${args[2]}"
            null
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val ads = AdsImpl(
            recorder(), recorder(), recorder(), recorder(), recorder(), recorder(), recorder(), recorder(),
            recorder(), recorder(), recorder(), recorder(), sdk, activity, reporter, activity.lifecycle,
            recorder { name, _ -> if (name == "observeConfig") MutableLiveData<Any?>() else null },
        )
        val crossPromo = recorder<AdProvider>()

        val binding = FelisInventoryBinding(
            activity, ads, RelativeLayout(activity), recorder { _, _ -> MutableLiveData<Any?>() }, messenger,
            billingBinding, recorder(), recorder(), crossPromo, activity, recorder(), recorder(), recorder(),
            recorder(), null,
        )
        // Idles the main looper so the start work posted there has run before the captured
        // settings are read.
        shadowOf(Looper.getMainLooper()).idle()

        val started = settings!!
        assertTrue(started.isAdaptiveBannersEnabled)
        assertFalse(started.isPaidUser)
        // The cross-promotion provider handed to the binding is the only proxy factory in the
        // settings.
        assertSame(crossPromo, started.adProviderProxyFactories!!.single())
        // The bundled house banner (felis_ads_offline_banners) resolved to its drawable.
        assertEquals(listOf(com.ixtenix.mytalkingtomfriends2.aligames.R.drawable.felis_ads_offline_banner), started.offlineBannerResources)
        assertTrue(binding.isAdsEnabled())

        // The flag is set first, so an isPaidUser read during the callback already sees true.
        paying = true
        paidListener!!.onPaidUserChanged(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(binding.isAdsEnabled())
        // Going off hides the banner and sends the engine _OnAdsEnabled false exactly once.
        assertTrue("Banner.hide" in calls)
        assertEquals(listOf("_OnAdsEnabled false"), messages)
    }
}
