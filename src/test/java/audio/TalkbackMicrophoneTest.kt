package audio

import android.Manifest
import android.content.Context
import android.media.AudioManager
import androidx.fragment.app.FragmentActivity
import app.talkback.FelisTalkbackBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import felis.start.ProcessStartRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(ProcessStartRunner::class)
class TalkbackMicrophoneTest {

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    // Polls the binding the way the engine does, until a chunk arrives or thirty seconds of real time pass (builds share the CPUs) (the sandbox's clock stands still).
    private fun nextChunk(binding: FelisTalkbackBinding): FloatArray {
        val end = System.nanoTime() + 30_000_000_000L
        while (true) {
            val data = binding.getData()
            if (data.isNotEmpty() || System.nanoTime() > end) return data
            Thread.sleep(20)
        }
    }

    @Test
    fun acquiredMicrophoneRecordsIntoTheRingUntilPausedAndResumes() {
        // Every sample reads as 16384, half of the 16-bit range.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // A read takes about 10 ms; stopping the recorder interrupts the wait, as it ends a real read.
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
                audioData.fill(16384, offsetInShorts, offsetInShorts + sizeInShorts)
                return sizeInShorts
            }
        })
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0)
        val binding = FelisTalkbackBinding(MicrophoneRecorder().apply { load(activity) })

        binding.acquireMicrophone()
        val chunk = nextChunk(binding)

        assertTrue(binding.isMicrophoneAcquired())
        // One chunk is a tenth of a second of samples, scaled to about 0.5.
        assertEquals(binding.getMicrophoneSampleRate() / 10, chunk.size)
        assertEquals(0.5f, chunk[0], 0.001f)
        assertEquals(0.5f, binding.getDeviceVolume(), 0.07f)

        binding.pause()
        Thread.sleep(300)
        binding.resetBuffer()
        Thread.sleep(300)
        assertEquals(0, binding.getData().size)

        binding.resume()
        assertTrue(nextChunk(binding).isNotEmpty())

        // Pausing the activity stops the read thread and releases the recorder.
        controller.pause()
        val end = System.nanoTime() + 2_000_000_000L
        while (binding.isMicrophoneAcquired() && System.nanoTime() < end) Thread.sleep(20)
        assertFalse(binding.isMicrophoneAcquired())
    }
}
