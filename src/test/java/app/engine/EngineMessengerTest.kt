/*
 * Drives EngineMessengerImpl over a Robolectric MainUnityActivity and reads what reaches
 * UnityPlayer.messages. Messages sent before both onLoaded and onStarted are held back. Once both
 * have been called, the held messages arrive in send order, followed by the message sent after
 * start.
 */
package app.engine

import android.os.Looper
import com.ixtenix.felis.core.config.Config
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unity.activity.MainUnityActivity
import java.lang.reflect.Proxy

/**
 * The engine gets the app's messages only once it is ready to receive them (readyToReceiveMessages
 * -> onLoaded) and the post-loading dialog has closed (onStarted); until then they queue in order.
 */
@RunWith(RobolectricTestRunner::class)
class EngineMessengerTest {
    /**
     * A Config built as a dynamic proxy whose every call answers null.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Config::class.java)) { _, _, _ -> null } as Config

    @Test
    fun messagesWaitForReadyAndDialogClosedThenArriveInOrder() {
        val engine = Robolectric.buildActivity(MainUnityActivity::class.java).setup().get()
        val messenger = EngineMessengerImpl(engine, config, engine, CoroutineScope(Dispatchers.Main))
        // Clears anything the activity's setup already sent, so the count below starts from zero.
        UnityPlayer.messages.clear()

        messenger.sendMessage("NativeInterface", "_OnInternetReachabilityChange", "true")
        messenger.sendMessage("NativeInterface", "_SetVideoGalleryReady", "false")
        messenger.onLoaded()
        // Idles the main looper so any send posted to Dispatchers.Main has run; after onLoaded
        // alone, nothing has been delivered.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, UnityPlayer.messages.size)

        messenger.onStarted()
        messenger.sendMessage("NativeInterface", "_OnPostLoadingDialogClosed", "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf("_OnInternetReachabilityChange true", "_SetVideoGalleryReady false", "_OnPostLoadingDialogClosed "),
            UnityPlayer.messages.map { "${it[1]} ${it[2]}" },
        )
    }
}
