package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData

import app.model.AgeGateState
import app.model.Analytics
import app.model.AppEntry
import app.model.ConfigSource
import app.model.ConnectivityTestHolder
import app.model.NativeBannerHolder
import app.model.ObstructionsHolder
import app.model.User
import app.model.UserSupport
import app.model.VideoGallery2
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.GameWallConfig
import com.ixtenix.felis.core.config.domain.ZenvaRio

/**
 * The app's view of the remote config. Each fetch waits for the cached config to load and returns
 * one part of it, or null while no config has been loaded.
 */
interface Config {

    val stateLiveData: LiveData<AgeGateState>

    suspend fun fetchConfig(): Analytics?

    suspend fun saveConfig(): NativeBannerHolder?

    suspend fun fetchAds(): ObstructionsHolder?

    suspend fun fetchZenvaRio(): ZenvaRio?

    /**
     * The config's server timestamp.
     */
    suspend fun fetchAgeGroups(): Long?

    suspend fun fetchGameTimeRules(): User?

    suspend fun fetchFeatureFlags(): Ads?

    suspend fun fetchRegionSettings(): List<AppEntry>?

    suspend fun fetchLocaleSettings(): User?

    suspend fun fetchAnalyticsSettings(): UserSupport?

    /**
     * Runs block on every config change and publishes its result when it differs from the last.
     */
    fun <T> observeConfig(block: suspend (Config) -> T): LiveData<T>

    suspend fun clearCache(): GameWallConfig?

    /**
     * The raw response text of the current config; null when there is no config to load.
     */
    suspend fun loadConfig(): String?

    suspend fun syncConfig(): VideoGallery2?

    /** The URLs the config's connectivity test requests. */
    suspend fun fetchConnectivityTest(): ConnectivityTestHolder?

    /**
     * configSource defaults to null, so callers may refresh without naming a source.
     */
    fun refresh(configSource: ConfigSource? = null)
}
