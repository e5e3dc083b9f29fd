/*
 * Adapts a remote config repository to the Config interface: each suspend fetch reads one field of
 * repository.getConfig(), refresh forwards to the repository, and observeConfig turns the
 * repository's config stream into LiveData of a derived value.
 */
package app.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.model.AgeGateState
import app.model.ConfigSource
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigImpl(
    private val repository: RemoteConfigRepository,
    internal val scope: CoroutineScope
) : Config {

    /**
     * Returns null when getConfig yields null; the fetch methods below follow the same
     * rule.
     */
    override suspend fun saveConfig() = repository.getConfig()?.saved

    /**
     * This is a getter, so every read calls getConfigFlow again rather than keeping one stream.
     */
    override val stateLiveData: LiveData<AgeGateState>
        get() = repository.getConfigFlow()

    override suspend fun fetchConfig() = repository.getConfig()?.config

    override fun refresh(configSource: ConfigSource?) {
        repository.refresh(configSource)
    }

    override suspend fun loadConfig() = repository.getRawConfig()

    override suspend fun fetchAds() = repository.getConfig()?.ads

    override suspend fun fetchZenvaRio() = repository.getConfig()?.zenvaRio

    override suspend fun fetchAgeGroups() = repository.getConfig()?.timestamp

    override suspend fun fetchGameTimeRules() = repository.getConfig()?.user

    override suspend fun fetchFeatureFlags() = repository.getConfig()?.featureFlags

    override suspend fun fetchRegionSettings() = repository.getConfig()?.regionSettings

    override suspend fun fetchLocaleSettings() = repository.getConfig()?.user

    override suspend fun fetchAnalyticsSettings() =
        repository.getConfig()?.analyticsSettings

    override fun <T> observeConfig(block: suspend (Config) -> T): LiveData<T> {
        val mediatorLiveData = MediatorLiveData<T>()
        var first = true
        // Re-evaluates the block and publishes the result on the first run or when it changed
        fun updateValue() {
            scope.launch {
                val result = block.invoke(this@ConfigImpl)
                // The first flag pushes out the first result even when it equals the current
                // value. For example, a null result matches the mediator's initial null, yet
                // observers still get one update.
                if (first || mediatorLiveData.value != result) {
                    first = false
                    // Setting value must happen on the main thread, so scope has to dispatch
                    // there.
                    mediatorLiveData.value = result
                }
            }
        }
        // Each emission of the config stream relaunches the block. A source only feeds the
        // mediator while the mediator has active observers.
        mediatorLiveData.addSource(repository.getConfigFlow(), Observer { updateValue() })
        // Computes an initial value without waiting for the first emission.
        updateValue()
        return mediatorLiveData
    }

    override suspend fun clearCache() = repository.getConfig()?.cache

    override suspend fun syncConfig() = repository.getConfig()?.sync

    override suspend fun fetchConnectivityTest() = repository.getConfig()?.connectivityTest
}
