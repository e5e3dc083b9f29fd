package app.config2

import androidx.lifecycle.Observer
import app.analytics3.AnalyticsTracker
import app.model.AgeGateState
import app.networking.JsonSerializer
import app.rest.RestApi
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConfigTesting
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfigObserver(
    private val config: Config,
    private val analytics: AnalyticsTracker,
    private val jsonParser: JsonSerializer,
    private val connectivityObserver: ConnectivityObserver,
    private val restApi: dagger.Lazy<RestApi>,
    private val scope: dagger.Lazy<CoroutineScope>,
) : Observer<AgeGateState> {

    /**
     * Only a Verified age-gate state starts work; every other state is ignored. Each Verified
     * delivery launches a separate coroutine on the scope returned by get().
     */
    override fun onChanged(value: AgeGateState) {
        if (value is AgeGateState.Verified) {
            scope.get().launch {
                ConfigTesting(this@ConfigObserver)
            }
        }
    }
}
