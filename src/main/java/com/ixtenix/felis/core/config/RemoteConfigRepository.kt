/*
 * Contract for the remote config: start it, observe its state as single events, request refreshes,
 * and read the config raw or parsed.
 */
package com.ixtenix.felis.core.config

import app.model.AgeGateState
import app.model.ConfigResult
import app.model.ConfigSource

import app.util4.SingleLiveEvent

interface RemoteConfigRepository {

    fun start()
    fun getConfigFlow(): SingleLiveEvent<AgeGateState>
    fun refresh(configSource: ConfigSource? = null)

    suspend fun getRawConfig(): String?
    suspend fun getConfig(): ConfigResult?
}
