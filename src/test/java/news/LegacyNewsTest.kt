package news

import app.felis.di.ComponentLocator
import backend.BackendServer
import com.ixtenix.felis.core.session.Session
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.mainActivityWithAutoNews
import testing.delivered
import testing.waitFor

/**
 * The legacy news: with no ads SDK news the engine's first room scene (initNews) reaches the legacy
 * promo news manager (news.NewsPlugin); the auto news config in the remote config ("pc"."nC") is
 * parsed, its creative downloaded from the backend stand-in, the engine told the news is ready;
 * openZenmeVia shows it full screen (impression ping) and closing it tells the engine.
 */
@RunWith(ProcessStartRunner::class)
class LegacyNewsTest {

    @Test
    fun autoNewsConfigDownloadsItsCreativeAndShowsIt() {
        val host = BackendServer.baseUrl
        val creative = """{"id":"c1","bckImgUrl":"${host}news/c1.png","impUrl":"${host}news/imp?id=c1","clkUrl":"${host}news/clk?id=c1"}"""
        BackendServer.route("/news/c1.png") { BackendServer.Response(200, "creative image", "image/png") }
        BackendServer.route("/news/imp") { BackendServer.Response(204) }
        val activity = mainActivityWithAutoNews(creative)
        assertTrue(BackendServer.requests("/news/c1.png").isNotEmpty())

        activity.getPromoNewsManager().openZenmeVia()
        waitFor(seconds = 30) { BackendServer.requests("/news/imp").isNotEmpty() }
        assertEquals(Session.Scene.CrossPromo, ComponentLocator.session.scene)
        val impression = BackendServer.requests("/news/imp").single().query
        assertEquals("c1", impression["id"])
        assertEquals("static", impression["cT"])

        activity.getPromoNewsManager().onBackPressed()
        waitFor { "PromoNewsPlugin.SetNewsClosed(true)" in delivered() }
        assertEquals(Session.Scene.Gameplay, ComponentLocator.session.scene)
    }
}
