package ads.interstitial

import app.ads.LegislationData
import app.ads.api.ActivityBanner
import app.ads.api.AdProvider
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import app.felis.di.ComponentLocator
import app.legislation.AgeGateStatus
import backend.BackendServer
import com.ixtenix.felis.core.session.Session
import dranenia.MainActivityComponent
import felis.start.ProcessStartRunner
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import rtb.adapter.RtbBidHandler
import testing.mainActivityWithPromoConfig
import testing.waitFor

/**
 * The promo interstitial: the interstitial cross-promo that MainActivityComponent
 * hands the ads SDK (AdsBindingProvider -> InterstitialAdFactory) loads its creatives from the
 * placement the promo config names ("pc"."pIU", answered with "iC"), reports loaded, and shows them
 * full screen over the legacy news plugin (impression ping), driven as the SDK drives it.
 */
@RunWith(ProcessStartRunner::class)
class PromoInterstitialTest {

    @Test
    fun crossPromoInterstitialLoadsFromItsPlacementAndShows() {
        val host = BackendServer.baseUrl
        val creative = """{"id":"ic1","bckImgUrl":"${host}promo/ic1.png","impUrl":"${host}promo/imp?id=ic1"}"""
        BackendServer.route("/promo/ic") { BackendServer.Response(200, """{"iC":[{"id":"i1","creatives":[$creative]}]}""") }
        BackendServer.route("/promo/ic1.png") { BackendServer.Response(200, "creative image", "image/png") }
        BackendServer.route("/promo/imp") { BackendServer.Response(204) }
        val activity = mainActivityWithPromoConfig("""{"pIU":"${host}promo/ic?p=main"}""")

        val events = mutableListOf<String>()
        val listener = Proxy.newProxyInstance(BannerListener::class.java.classLoader, arrayOf(BannerListener::class.java)) { _, m, _ ->
            events += m.name
            null
        } as BannerListener
        val factory = MainActivityComponent(activity, activity, activity, activity).adsBindingProvider.get() as AdProvider
        val ad = factory.create(emptyMap(), null, true) as ActivityBanner
        val states = mutableListOf<AdLoadState>()
        ad.loadAd(activity, LegislationData(false, AgeGateStatus.values().first(), false, false), { states += it }, { })
        assertTrue(states.single() is AdLoadState.Waiting)

        // The first load sets the news plugin up; the placement arrives with its config.
        ad.startLoad(activity, listener)
        waitFor { RtbBidHandler.reporter?.videoManager?.placementId != null }
        ad.startLoad(activity, listener)
        waitFor { "pause" in events }
        assertEquals("p=main&f=iC", BackendServer.requests("/promo/ic").single { it.path == "/promo/ic" }.query.let { "p=${it["p"]}&f=${it["f"]}" })

        ad.bindActivity(activity)
        waitFor { BackendServer.requests("/promo/imp").isNotEmpty() }
        assertEquals(listOf("pause", "refresh", "show"), events.filter { it != "setAdListener" })
        assertEquals(Session.Scene.CrossPromo, ComponentLocator.session.scene)
    }
}
