package app.core.audio

class CurrentVolumeCoroutine(private val listener: VolumeChangeListener) {
    // Stream 3 is the music stream; the result is a percentage of its maximum volume.
    operator fun invoke(): Long {
        // Example: volume 7 of max 15 gives 46, because toLong truncates.
        return ((listener.audioManager.getStreamVolume(3).toDouble() / listener.audioManager.getStreamMaxVolume(3).toDouble()) * 100.0).toLong()
    }
}
