/*
 * Reacts to age-gate state changes: each Verified value launches a coroutine in the lazily fetched
 * scope that builds ConfigTesting from this observer, which exposes its config, analytics, parser,
 * connectivity and API members to that code; other states are ignored.
 */
package app.config2

import androidx.lifecycle.Observer
import app.analytics3.AnalyticsTracker
import app.model.AgeGateState
import app.networking.JsonSerializer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConfigTesting
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import networking.ExternalApi

internal class ConfigObserver(
    internal val config: Config,
    internal val analytics: AnalyticsTracker,
    internal val jsonParser: JsonSerializer,
    internal val connectivityObserver: ConnectivityObserver,
    internal val restApi: dagger.Lazy<ExternalApi>,
    private val scope: dagger.Lazy<CoroutineScope>,
) : Observer<AgeGateState> {

    override fun onChanged(value: AgeGateState) {
        if (value is AgeGateState.Verified) {
            // Every Verified value launches another coroutine, and nothing here cancels earlier
            // ones.
            scope.get().launch {
                ConfigTesting(this@ConfigObserver)
            }
        }
    }
}
