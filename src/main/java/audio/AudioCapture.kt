package audio

import androidx.fragment.app.p_2
import component.Component

/**
 * Microphone state and capture controls, exposed as a Component of p_2.
 */
interface AudioCapture: Component<p_2> {

    fun isMicrophoneAvailable(): Boolean
    fun isMicrophoneAcquired(): Boolean
    fun getMicrophoneSampleRate(): Int
    fun getDeviceVolume(): Float
    fun getData(): FloatArray?

    fun acquireMicrophone()

    fun pause()

    fun resume()

    fun resetBuffer(): Boolean
}
