/*
 * Adapts an optional AudioCapture to the engine's TalkbackBinding. Each call forwards to the
 * capture object; when none was given, calls return an empty array, 0, 0f or false, or do nothing.
 */
package app.talkback

import app.bootstrap.AppServices
import com.ixtenix.engine.talkback.TalkbackBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import audio.AudioCapture

class FelisTalkbackBinding(private val engine: AudioCapture?) : TalkbackBinding {

    /**
     * The scope is resolved on the first acquireMicrophone call, so AppServices need not exist
     * when this binding is built.
     */
    private val scope: Lazy<CoroutineScope> = lazy { AppServices.instance.coroutineContext }

    override fun acquireMicrophone() {
        // Acquisition runs in a launched coroutine, so this returns before the microphone is
        // acquired, and isMicrophoneAcquired may still be false right after.
        scope.value.launch { engine?.acquireMicrophone() }
    }

    override fun getData(): FloatArray {
        return engine?.getData() ?: FloatArray(0)
    }

    override fun getDeviceVolume(): Float {
        return engine?.getDeviceVolume() ?: 0f
    }

    override fun getMicrophoneSampleRate(): Int {
        return engine?.getMicrophoneSampleRate() ?: 0
    }

    override fun isMicrophoneAcquired(): Boolean {
        return engine?.isMicrophoneAcquired() ?: false
    }

    override fun isMicrophoneAvailable(): Boolean {
        return engine?.isMicrophoneAvailable() ?: false
    }

    override fun pause() {
        engine?.pause()
    }

    override fun resetBuffer(): Boolean {
        return engine?.resetBuffer() ?: false
    }

    override fun resume() {
        engine?.resume()
    }
}
