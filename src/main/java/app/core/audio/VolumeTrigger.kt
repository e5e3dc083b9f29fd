/*
 * Reports the current volume level to analytics as a "volume-level" event. When a new session
 * starts, the level is read on the volume listener's dispatcher and passed to triggerEvent, which
 * records it in lastVolume and tracks it. Both steps run as coroutines launched in the scope
 * obtained through Lazy.
 */
package app.core.audio

import androidx.lifecycle.DefaultLifecycleObserver
import app.analytics3.AnalyticsTracker
import app.factory.LifecycleProvider
import app.notifications.FelisEvent
import dagger.Lazy
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VolumeTrigger(
    private val session: Session,
    private val analytics: AnalyticsTracker,
    val applicationState: LifecycleProvider,
    val volumeChangeListener: Lazy<VolumeChangeListener>,
    private val scope: Lazy<CoroutineScope>
) : Session.Listener, DefaultLifecycleObserver {
    /**
     * Written inside triggerEvent's launched coroutine, not at call time, so it stays null until
     * the first report has actually run.
     */
    var lastVolume: Long? = null

    /**
     * Reports volume changes while the app is started, until the calling coroutine is cancelled.
     */
    suspend fun start() = TriggerStartCoroutine(this).invoke()

    override fun onNewSession() {
        scope.get().launch {
            val volumeListener = volumeChangeListener.get()
            val volumeLevel = withContext(volumeListener.dispatcher) {
                CurrentVolumeCoroutine(volumeListener).invoke()
            }

            triggerEvent(volumeLevel)
        }
    }

    fun triggerEvent(volume: Long) {
        scope.get().launch {
            lastVolume = volume
            // The timestamp counts from session start, e.g. a session started at 1,000 ms and an
            // event built at 4,500 ms gives 3,500.
            analytics.trackEventIfActive(
                FelisEvent(
                    "volume",
                    "volume-level",
                    timestamp = System.currentTimeMillis() - session.getStartTime(),
                    nonInteraction = false,
                    metric3 = volume,
                    sendNow = true
                )
            )
        }
    }

}
