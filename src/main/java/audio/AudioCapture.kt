package audio

import androidx.fragment.app.p_2
import component.Component

/**
 * Microphone state and capture controls, exposed as a Component of p_2.
 */
interface AudioCapture: Component<p_2> {

    val isMicrophoneAvailable: Boolean
    val isMicrophoneAcquired: Boolean
    val microphoneSampleRate: Int
    val deviceVolume: Float
    fun getData(): FloatArray?

    fun acquireMicrophone()

    fun pause()

    fun resume()

    fun resetBuffer(): Boolean
}
