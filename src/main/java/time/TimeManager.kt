/*
 * A process-wide singleton that holds one Clock. The Clock reports the current local time of day
 * in milliseconds, read from a new Calendar on each call.
 */
package time

import java.util.Calendar

/** Gives the clock that time-of-day rules read. */
class TimeManager private constructor() {
    private val clock = Clock()

    fun getClock(): Clock = clock

    class Clock {
        /** Milliseconds since the local midnight. */
        fun currentTimeOfDayMillis(): Long {
            val now = Calendar.getInstance()
            // For example, 01:02:03.004 gives ((1*60+2)*60+3)*1000+4 = 3723004. The Long literals
            // keep the arithmetic in Long.
            return ((now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60L +
                now.get(Calendar.SECOND)) * 1000L + now.get(Calendar.MILLISECOND)
        }
    }

    companion object {
        private val instance = TimeManager()

        @JvmStatic
        fun getInstance(): TimeManager = instance
    }
}
