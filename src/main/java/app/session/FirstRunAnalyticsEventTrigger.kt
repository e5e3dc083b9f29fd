/*
 * Sends a first-run analytics event once the age gate reports Verified, but only when the fetched
 * game-time rules have isH set to true. A null rules result sends nothing.
 */
package app.session

import androidx.lifecycle.Observer
import app.analytics3.AnalyticsTracker
import app.model.AgeGateState
import com.ixtenix.felis.core.config.Config
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FirstRunAnalyticsEventTrigger(
    private val analytics: AnalyticsTracker,
    private val config: Config,
    private val defaultScope: Provider<CoroutineScope>
) : Observer<AgeGateState> {

    override fun onChanged(value: AgeGateState) {
        if (value is AgeGateState.Verified) {
            // Each Verified value delivered starts its own coroutine, in a scope taken fresh from
            // the provider, so repeated Verified values can each send the event.
            defaultScope.get().launch {
                val gameTimeRules = config.fetchGameTimeRules()
                if (gameTimeRules?.isH == true) {
                    analytics.trackEventIfActive(
                        FirstRunEvent.Ltu(
                            screenName = "session",
                            action = "first-run",
                            persistable = true,
                            isFlushNeeded = true
                        )
                    )
                }
            }
        }
    }
}
