/*
 * Checks that the file-manager binding's share calls open the system chooser and report failure to
 * the engine. A text share yields ACTION_SEND carrying the text. A file share yields a content URI
 * from a file provider and the video type. When no activity can take the chooser, the engine
 * messenger gets an error call. The stub messenger records each call into `sent`, and
 * `nextStarted` polls the main looper because the share posts back through coroutines.
 * Missing-activity checks are switched on only after the two successful shares, so those two still
 * resolve.
 */
package filemanager

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppServices
import app.engine.EngineMessenger
import com.ixtenix.felis.share.ShareImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import felis.start.ProcessStartRunner
import org.robolectric.Shadows.shadowOf
import screenshot2.ScreenshotProcessorImpl
import java.io.File

@RunWith(ProcessStartRunner::class)
class ShareFileTest {

    /**
     * Every engine message, formatted by the stub below as "object.method(data)". The last
     * assertion compares the whole list, so any extra message fails it.
     */
    private val sent = mutableListOf<String>()
    private val messenger = object : EngineMessenger {
        override fun sendMessage(objectName: String, methodName: String, data: String) {
            sent += "$objectName.$methodName($data)"
        }
        override fun onLoaded() {}
        override fun onStarted() {}
    }

    /**
     * Idles the main looper and sleeps 20 ms between checks until an activity start is recorded.
     * Returns null once the uptime clock passes the 3000 ms deadline, which the caller's `!!`
     * turns into a failure.
     */
    private fun nextStarted(activity: FragmentActivity): Intent? {
        val end = SystemClock.uptimeMillis() + 3000
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Wires a real ShareImpl, with the app's account store and a screenshot processor on the
     * Default dispatcher, into FileManagerBindingImpl with the recording messenger. The binding's
     * first argument is passed as null.
     */
    private fun binding(activity: FragmentActivity): FileManagerBindingImpl {
        val services = AppServices.instance
        val share = ShareImpl(
            activity, CoroutineScope(Dispatchers.Main), Dispatchers.Main, Dispatchers.IO, services.accountStore,
            ScreenshotProcessorImpl(activity, Dispatchers.Default)
        )
        return FileManagerBindingImpl(null, share, messenger, CoroutineScope(Dispatchers.Main))
    }

    @Test
    fun textAndVideoOpenTheChooserThroughTheFileProviderOrReportTheError() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fileManager = binding(activity)

        fileManager.shareText("Title", "Play with me")
        // The started intent is the chooser; the actual share intent sits in its EXTRA_INTENT
        // extra.
        val text = nextStarted(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, text.action)
        assertEquals("Play with me", text.getStringExtra(Intent.EXTRA_TEXT))

        val video = File(activity.filesDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        fileManager.shareFile(video.path, "video")
        val shared = nextStarted(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content URI rather than a file path, so the receiving app reads the file
        // through the provider registered under the authority checked next.
        assertEquals("content", uri.scheme)
        assertEquals(activity.packageName + ".o7share.fileprovider", uri.authority)
        assertEquals("video/*", shared.type)
        // Successful shares send nothing to the engine.
        assertTrue(sent.isEmpty())

        // With no app to choose, the engine is told the share failed.
        shadowOf(activity.application).checkActivities(true)
        fileManager.shareFile(video.path, "video")
        // No intent is expected this time, so the loop waits on the messenger's list instead of
        // using nextStarted.
        val end = SystemClock.uptimeMillis() + 3000
        while (sent.isEmpty() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one message, with empty data.
        assertEquals(listOf("NativeInterface._OnShareFileError()"), sent)
    }
}
