package videogallery

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import com.ixtenix.felis.core.session.Session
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

@RunWith(RobolectricTestRunner::class)
class FelisVideoGalleryTest {

    @Test
    fun externalGalleryOpensItsUrlAndTheVisitIsTrackedUntilTheReturn() {
        val application = RuntimeEnvironment.getApplication()
        val component = ApplicationComponent(MiscUtils(), application, application)
        AppServices.instance = component
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val prefs = application.getSharedPreferences("FelisVideoGalleryCore", 0)

        // The engine enters its own gallery: the session's scene follows and comes back on exit.
        component.session.scene = Session.Scene.Gameplay
        FelisVideoGallery.onEnter("menu")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Session.Scene.VideoGallery, component.session.scene)
        FelisVideoGallery.onExit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Session.Scene.Gameplay, component.session.scene)

        // A web address is handed to another app; the visit stays open until the app is back.
        val failed = mutableListOf<Unit>()
        FelisVideoGallery.open(activity, "https://videos.example.com/gallery", "menu", onFail = { failed += Unit })
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://videos.example.com/gallery", started.dataString)
        assertTrue(failed.isEmpty())
        assertEquals(2L, prefs.getLong("video-gallery-sequence", 0))
        assertTrue(prefs.contains("video-gallery-session"))

        controller.pause().resume()
        assertFalse(prefs.contains("video-gallery-session"))

        // No gallery can open a plain word.
        FelisVideoGallery.open(activity, "nothing", "menu", onFail = { failed += Unit })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, failed.size)
    }
}
