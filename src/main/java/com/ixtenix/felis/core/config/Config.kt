package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import app.model.AgeGateState
import app.model.ConfigSource

interface Config {

    val stateLiveData: LiveData<AgeGateState>

    /**
     * The Boolean result of fetchConfig and saveConfig is the caller's only success signal.
     */
    suspend fun fetchConfig(): Boolean

    suspend fun saveConfig(): Boolean

    suspend fun fetchAds(): AgeGateState

    suspend fun fetchZenvaRio(): AgeGateState

    suspend fun fetchAgeGroups(): AgeGateState

    suspend fun fetchGameTimeRules(): AgeGateState

    suspend fun fetchFeatureFlags(): AgeGateState

    suspend fun fetchRegionSettings(): AgeGateState

    suspend fun fetchLocaleSettings(): AgeGateState

    suspend fun fetchAnalyticsSettings(): AgeGateState

    /**
     * Callers keep the returned Observer so it can be removed later. old is nullable; new never
     * is.
     */
    fun observeConfig(onObserverChanged: (old: AgeGateState?, new: AgeGateState) -> Unit): Observer<AgeGateState>

    suspend fun clearCache()

    /**
     * Nullable, so callers must handle there being no config to load.
     */
    suspend fun loadConfig(): AgeGateState?

    suspend fun syncConfig(): Boolean

    /**
     * configSource defaults to null, so callers may refresh without naming a source.
     */
    fun refresh(configSource: ConfigSource? = null)
}
