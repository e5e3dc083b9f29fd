/*
 * Holds ANR watchdog threshold, action and optional memory trim level filters.
 */
package app.model

data class AnrWatchDogConfig(val threshold: Long,
                             val action: AnrWatchDogAction,
                             val memoryTrimLevelFilters: List<Int>?)
