package app.talbevio

import app.felis.di.ComponentLocator
import backend.BackendServer
import com.ixtenix.felis.core.session.Session
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.closePostLoadingDialog
import testing.mainActivityWithPromoConfig
import testing.delivered
import testing.waitFor

/**
 * The legacy manual news (news button): the manual news config ("pc"."gC") is
 * parsed, its creative and button image downloaded, the engine gets the button (its impression is
 * pinged once); openTalbeVio pings the button click and shows the creative, and closing it tells
 * the engine.
 */
@RunWith(ProcessStartRunner::class)
class ManualNewsTest {

    @Test
    fun manualNewsButtonShowsAndOpensTheNews() {
        val host = BackendServer.baseUrl
        val creative = """{"id":"m1","bckImgUrl":"${host}news/m1.png","impUrl":"${host}news/m1imp?id=m1","btIU":"${host}news/btn.png",""" +
            """"gBIU":"${host}news/btnimp","gBCU":"${host}news/btnclk"}"""
        for (path in listOf("/news/m1.png", "/news/btn.png")) BackendServer.route(path) { BackendServer.Response(200, "image", "image/png") }
        for (path in listOf("/news/m1imp", "/news/btnimp", "/news/btnclk")) BackendServer.route(path) { BackendServer.Response(204) }
        val activity = mainActivityWithPromoConfig("""{"gC":{"id":"g1","sP":"roll-right","pP":"default","creatives":[$creative]}}""")
        activity.closePostLoadingDialog()

        activity.getPromoNewsManager().initNews()
        // The ads SDK's auto and manual news are asked first; with no ads config yet, each waits up to 10 s for one.
        waitFor(seconds = 45) { "PromoNewsPlugin.SetTalbeVioReady(true)" in delivered() }
        assertTrue(delivered().any { it.startsWith("PromoNewsPlugin.UpdateTalbeVioButton({\"img\":") })
        waitFor { BackendServer.requests("/news/btnimp").isNotEmpty() }
        assertTrue(BackendServer.requests("/news/m1imp").isEmpty())

        activity.getPromoNewsManager().openTalbeVio()
        waitFor(seconds = 30) { BackendServer.requests("/news/m1imp").isNotEmpty() }
        assertEquals(1, BackendServer.requests("/news/btnclk").size)
        assertEquals("static", BackendServer.requests("/news/m1imp").single().query["cT"])
        assertEquals(Session.Scene.CrossPromo, ComponentLocator.session.scene)

        activity.getPromoNewsManager().onBackPressed()
        waitFor { "PromoNewsPlugin.SetNewsClosed(true)" in delivered() }
        assertEquals(Session.Scene.Gameplay, ComponentLocator.session.scene)
        assertEquals(1, BackendServer.requests("/news/btnimp").size)
    }
}
