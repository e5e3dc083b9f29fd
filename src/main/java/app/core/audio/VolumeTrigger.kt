package app.core.audio

import androidx.lifecycle.DefaultLifecycleObserver
import app.analytics3.AnalyticsTracker
import app.factory.LifecycleProvider
import app.factory.Provider
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * On each new session, reports the current volume as metric3 of a "volume-level" event that is
 * sent immediately.
 */
class VolumeTrigger(
    private val session: Session,
    private val analytics: AnalyticsTracker,
    private val applicationState: LifecycleProvider,
    private val volumeChangeListener: Provider<VolumeChangeListener>,
    private val scope: Provider<CoroutineScope>
) : Session.SessionListener, DefaultLifecycleObserver {
    private var lastVolume: Long? = null

    override fun onNewSession() {
        scope.get().launch {
            val volumeListener = volumeChangeListener.get()
            // The volume is read on the listener's own dispatcher before the event is built.
            val volumeLevel = withContext(volumeListener.dispatcher) {
                volumeListener.getCurrentVolume()
            }

            triggerEvent(volumeLevel)
        }
    }

    private fun triggerEvent(volume: Long) {
        scope.get().launch {
            lastVolume = volume
            analytics.trackEventIfActive(
                VolumeEvent(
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
