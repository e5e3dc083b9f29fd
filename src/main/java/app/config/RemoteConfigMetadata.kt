/*
 * Holds config bookkeeping: stored app version, last update time, fallback and crash state, and
 * observable pending sources.
 */
package app.config

import app.model.ConfigSource

interface RemoteConfigMetadata {
    val isFallback: Boolean
    val pendingSources: List<ConfigSource>
    var lastUpdate: Long
    var appVersion: Long

    fun clear()
    fun setCrashFlag(hasCrash: Boolean)
    fun observeSources(callback: (sources: List<ConfigSource>) -> Unit)
}
