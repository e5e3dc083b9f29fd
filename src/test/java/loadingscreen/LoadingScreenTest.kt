/*
 * Builds a MainUnityActivity with the main layout, an EngineMessengerImpl, and a loaded
 * ChinaLoadingScreenProvider. It wires them into FelisLoadingScreenBinding with the component's
 * app-state reporter. The test then walks show, progress, post-loading dialog and hide in that
 * order. Messages to the engine are read from UnityPlayer.messages, whose entries are indexed for
 * the method name and its data.
 */
package loadingscreen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.bootstrap.ApplicationComponent
import app.engine.EngineMessengerImpl
import app.lornetia.AdEventListener
import com.ixtenix.felis.core.config.Config
import com.ixtenix.mytalkingtomfriends2.aligames.R
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import loadingscreen2.ChinaLoadingScreenProvider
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
import unity.activity.MainUnityActivity
import java.lang.reflect.Proxy

/**
 * The engine's loading screen: shown over the game, filled by the engine, then the post-loading
 * dialog fills the rest; once it closes the engine hears of it, and the screen goes away on hide.
 */
@RunWith(RobolectricTestRunner::class)
class LoadingScreenTest {
    /**
     * A Config whose every method returns null; per java.lang.reflect.Proxy rules, a call to a
     * method with a primitive return type would throw NullPointerException.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Config::class.java)) { _, _, _ -> null } as Config

    @Test
    fun engineFillsTheScreenThenThePostLoadingDialogClosesItAndTheEngineIsTold() {
        val application = RuntimeEnvironment.getApplication()
        val component = ApplicationComponent(MiscUtils(), application, application)
        val engine = Robolectric.buildActivity(MainUnityActivity::class.java).setup().get()
        engine.setContentView(R.layout.main)
        val scope = CoroutineScope(Dispatchers.Main)
        val messenger = EngineMessengerImpl(engine, config, engine, scope)
        // Cleared after the activity and messenger exist, so the list later holds only this flow's
        // messages.
        UnityPlayer.messages.clear()
        val screen = ChinaLoadingScreenProvider().also { it.load(engine) }
        val binding = FelisLoadingScreenBinding(
            engine, messenger, engine, screen, null, component.appStateReporterProvider.get(), scope,
        )
        // The starting flow's post-loading dialog: it reports its progress, then closes.
        val dialogProgress = mutableListOf<Float>()
        val dialog = object : AdEventListener {
            override fun onAdEvent(progressUpdated: (Float) -> Unit, onFinish: () -> Unit) {
                progressUpdated(1f)
                dialogProgress += 1f
                onFinish()
            }
        }

        binding.show(engine, dialog)
        val placeholder = engine.findViewById<ViewGroup>(R.id.loadingScreenPlaceholder)!!
        // show inflates exactly one child into the placeholder.
        assertEquals(1, placeholder.childCount)
        binding.setProgressText("Loading", 0xFFFFFF, 2)
        binding.setProgress(0.5f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, placeholder.findViewById<View>(R.id.progressBar)!!.visibility)
        assertFalse(binding.isPostLoadingDialogClosed())

        binding.showPostLoadingDialog()
        messenger.onLoaded()
        shadowOf(Looper.getMainLooper()).idle()
        // A single 1f entry means the dialog ran once.
        assertEquals(listOf(1f), dialogProgress)
        assertTrue(binding.isPostLoadingDialogClosed())
        // A China store build also tells the engine that anti-addiction is on.
        assertEquals(
            listOf("_OnPostLoadingDialogClosed ", "_AASEnabled true"),
            UnityPlayer.messages.map { "${it[1]} ${it[2]}" },
        )

        binding.hide()
        shadowOf(Looper.getMainLooper()).idle()
        // After hide the placeholder is removed from the hierarchy, not merely hidden.
        assertEquals(null, engine.findViewById<View>(R.id.loadingScreenPlaceholder))
    }
}
