package audio

import androidx.fragment.app.FragmentActivity
import component.Component

/**
 * Microphone state and capture controls, exposed as a Component of the activity.
 */
interface AudioCapture: Component<FragmentActivity> {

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
