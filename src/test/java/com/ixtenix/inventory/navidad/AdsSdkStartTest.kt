package com.ixtenix.inventory.navidad

import ads.registry.AdComponent
import ads.registry.AdProvider
import ads2.AdFormatFactory
import cn.uc.gamesdk.UCGameSdk
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import testing.connectNetwork
import testing.delivered
import testing.closePostLoadingDialog
import testing.mainActivity
import testing.waitFor

/**
 * The ads start-up: MainActivity's inventory binding initializes the ads, whose SDK
 * is the one registered as the ads6.AdsApi service (O7AdsNavidad); its init sequence builds the
 * shared ad component, registers the app's proxy providers and installs the channel ad formats on
 * the component's provider registry, and the binding reports ads enabled. A purchase that makes
 * the user paying turns them off (`_OnAdsEnabled false`).
 */
@RunWith(ProcessStartRunner::class)
class AdsSdkStartTest {

    @Test
    fun theSdkStartsWithTheAppAndGoesOffForAPayingUser() {
        connectNetwork(RuntimeEnvironment.getApplication())
        val activity = mainActivity().get()
        activity.closePostLoadingDialog()
        val ads = activity.getAdManager()

        waitFor { AdProvider.Holder.sharedInstance is AdComponent }
        val component = AdProvider.Holder.sharedInstance as AdComponent
        val settings = component.eventDispatcher
        val registry = component.adConfigStore.get()
        // The channel ad SDK's formats, installed by the SDK's services installer.
        val banner = AdFormatFactory.BannerFormat()
        waitFor { registry.getProxy(banner.placement, banner.adType, banner.name) != null }
        assertTrue(registry.getProxy(banner.placement, banner.adType, banner.name) is AdFormatFactory.BannerFormat)
        assertTrue(registry.getRewardedProxies().single() is AdFormatFactory.RewardedFormat)
        val crossPromo = settings.adProviderProxyFactories!!.single()
        assertSame(crossPromo, registry.getProxy(crossPromo.placement, crossPromo.adType, crossPromo.name))
        assertFalse(settings.isPaidUser)
        assertTrue(ads.isAdsEnabled())

        val billing = activity.getPurchaseManagerWrapper()
        billing.startLoadingStoreDataWithType("""[{"id":"com.example.iap3","type":"NonConsumable"}]""")
        UCGameSdk.defaultSdk().setPayPaid(true)
        try {
            waitFor { delivered().any { "_OnStoreDataLoad" in it } }
            billing.startBuying("com.example.iap3")
            waitFor { "NativeInterface._OnAdsEnabled(false)" in delivered() }
        } finally {
            UCGameSdk.defaultSdk().setPayPaid(false)
        }
        assertEquals(delivered().toString(), listOf("NativeInterface._OnAdsEnabled(false)"), delivered().filter { "_OnAdsEnabled" in it })
        assertFalse(ads.isAdsEnabled())
    }
}
