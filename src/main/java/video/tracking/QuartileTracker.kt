package video.tracking

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import video.QuartileEvent
import kotlin.time.Duration

/**
 * Follows the playing video and reports its VAST progress events once each: start, first
 * quartile, midpoint and third quartile (completion comes from the player's end). The player
 * starts [track] in [job] and cancels it on pause.
 */
class QuartileTracker(
    private val player: ExoPlayer,
    val scope: CoroutineScope,
    private val duration: (ExoPlayer) -> Duration,
    private val secondsLeft: (ExoPlayer) -> Int,
    private val onEvent: (QuartileEvent) -> Unit,
) {
    var job: Job? = null
    private val reported = mutableSetOf<QuartileEvent>()

    suspend fun track() {
        while (scope.isActive) {
            val progress = withContext(Dispatchers.Main) {
                val total = duration(player).inWholeMilliseconds
                if (total <= 0) -1.0 else player.currentPosition.toDouble() / total
            }
            if (progress >= 0) {
                report(QuartileEvent.START)
                if (progress >= 0.25) report(QuartileEvent.FIRST_QUARTILE)
                if (progress >= 0.5) report(QuartileEvent.MID)
                if (progress >= 0.75) report(QuartileEvent.THIRD_QUARTILE)
            }
            delay(250)
        }
    }

    private fun report(event: QuartileEvent) {
        if (reported.add(event)) onEvent(event)
    }
}
