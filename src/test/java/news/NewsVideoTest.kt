package news

import android.view.View
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.ixtenix.mytalkingtomfriends2.aligames.R
import com.ixtenix.promo.news.ui.NewsVideoView
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import testing.delivered
import testing.mainActivityWithAutoNews
import testing.waitFor

/**
 * The legacy news with a video creative: its video ("vUrl") is downloaded with the
 * image, and opening the news shows the page's NewsPromoHolder video view with a Media3 player
 * prepared for the video and playing (impression typed video); its sound button mutes the player
 * and saves the choice.
 */
@RunWith(ProcessStartRunner::class)
class NewsVideoTest {

    @Test
    fun videoCreativeOpensInThePlayerAndItsSoundButtonMutes() {
        val host = BackendServer.baseUrl
        val creative = """{"id":"v1","bckImgUrl":"${host}news/v1.png","vUrl":"${host}news/v1.mp4","impUrl":"${host}news/imp?id=v1"}"""
        BackendServer.route("/news/v1.png") { BackendServer.Response(200, "creative image", "image/png") }
        BackendServer.route("/news/v1.mp4") { BackendServer.Response(200, "creative video", "video/mp4") }
        BackendServer.route("/news/imp") { BackendServer.Response(204) }
        val activity = mainActivityWithAutoNews(creative)
        assertEquals(1, BackendServer.requests("/news/v1.mp4").size)

        activity.getPromoNewsManager().openZenmeVia()
        var video: NewsVideoView? = null
        waitFor {
            val pager = ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<RecyclerView>(R.id.news_pager)
            video = pager?.getChildAt(0)?.findViewById(R.id.player_view)
            video?.player != null
        }
        val view = video!!
        val player = view.player
        assertEquals(View.VISIBLE, view.visibility)
        assertSame(player, view.player)
        assertEquals("${host}news/v1.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        // The player asks the backend for the video itself.
        waitFor(seconds = 30) { BackendServer.requests("/news/v1.mp4").size >= 2 }
        waitFor(seconds = 30) { BackendServer.requests("/news/imp").isNotEmpty() }
        assertEquals("video", BackendServer.requests("/news/imp").single().query["cT"])
        assertEquals(1.0f, player.volume)

        view.soundButton.performClick()
        assertEquals(0.0f, player.volume)
        assertFalse(view.preferences.getBoolean("soundPreference", true))
        view.soundButton.performClick()
        assertEquals(1.0f, player.volume)

        activity.getPromoNewsManager().onBackPressed()
        waitFor { "PromoNewsPlugin.SetNewsClosed(true)" in delivered() }
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }
}
