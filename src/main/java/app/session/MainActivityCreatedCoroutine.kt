/*
 * Drives SessionHelper tracking from a Boolean StateFlow. True stops tracking, and false starts it
 * unless the session is paused. Nothing happens while SessionHelper is disabled.
 */
package app.session

import app.felis.di.ComponentLocator
import com.ixtenix.felis.core.session.SessionHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MainActivityCreatedCoroutine(
    private val trackingFlow: StateFlow<Boolean>
) {
    suspend fun invokeSuspend() {
        // Collecting a StateFlow never completes, so this call suspends until its coroutine is
        // cancelled. The current value is handled first.
        trackingFlow.collect(TrackingCollector.instance)
    }

    private class TrackingCollector : FlowCollector<Boolean> {
        override suspend fun emit(isTracking: Boolean) {
            if (SessionHelper.isEnabled) {
                if (isTracking) {
                    SessionHelper.stopTracking()
                } else {
                    val session = ComponentLocator.session
                    if (!session.isPaused()) {
                        SessionHelper.startTracking()
                    }
                }
            }
        }

        companion object {
            val instance = TrackingCollector()
        }
    }
}
