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
    private val scope: CoroutineScope
) : Config {

    /**
     * Returns null when checkPendingRefresh yields null; the fetch methods below follow the same
     * rule.
     */
    override suspend fun saveConfig() = repository.checkPendingRefresh()?.saved

    override val stateLiveData: LiveData<AgeGateState>
        get() = repository.configFlow

    override suspend fun fetchConfig() = repository.checkPendingRefresh()?.config

    override fun refresh(source: ConfigSource) {
        repository.refresh(source)
    }

    override suspend fun loadConfig() = repository.loadConfig()

    override suspend fun fetchAds() = repository.checkPendingRefresh()?.ads

    override suspend fun fetchZenvaRio() = repository.checkPendingRefresh()?.zenvaRio

    override suspend fun fetchAgeGroups() = repository.checkPendingRefresh()?.timestamp

    override suspend fun fetchGameTimeRules() = repository.checkPendingRefresh()?.gameTimeRules

    override suspend fun fetchFeatureFlags() = repository.checkPendingRefresh()?.featureFlags

    override suspend fun fetchRegionSettings() = repository.checkPendingRefresh()?.regionSettings

    override suspend fun fetchLocaleSettings() = repository.checkPendingRefresh()?.localeSettings

    override suspend fun fetchAnalyticsSettings() =
        repository.checkPendingRefresh()?.analyticsSettings

    override fun <T> observeConfig(block: suspend Config.() -> T): LiveData<T> {
        val mediatorLiveData = MediatorLiveData<T>()
        var first = true
        // Re-evaluates the block and publishes the result on the first run or when it changed
        fun updateValue() {
            scope.launch {
                val result = block.invoke(this@ConfigImpl)
                // first forces the initial result out even when it equals the mediator's starting
                // value of null. After that, equal results are dropped so observers see only
                // changes.
                if (first || mediatorLiveData.value != result) {
                    first = false
                    mediatorLiveData.value = result
                }
            }
        }
        // Every configFlow emission re-runs the block. MediatorLiveData only forwards these while
        // it has an active observer.
        mediatorLiveData.addSource(repository.configFlow, Observer { updateValue() })
        // Evaluates once right away, so a value can arrive without waiting for configFlow to emit.
        updateValue()
        return mediatorLiveData
    }

    override suspend fun clearCache() = repository.checkPendingRefresh()?.cache

    override suspend fun syncConfig() = repository.checkPendingRefresh()?.sync
}
