/*
 * Holds ad load, dismiss, fail and pause times; elapsedSincePause shifts only times from 1 up to
 * before the pause.
 */
package ads7

class AdTimings {
    var lastLoadedTime : Long = 0
    var lastDismissedTime : Long = 0
    var lastFailedTime : Long = 0
    var lastPausedTime : Long = 0

    fun elapsedSincePause(timeFrom: Long, currentTime: Long) : Long {
        return if (timeFrom in 1 until lastPausedTime)
            (currentTime - lastPausedTime)
        else
            0
    }
}
