/*
 * Decides when the inventory config needs refreshing and schedules ConfigUpdateWorker through
 * WorkManager, following the application lifecycle. On app start, shouldUpdateConfig reads stats
 * kept in SharedPreferences; stale stats enqueue the worker at once, otherwise a coroutine loop
 * enqueues it after each update interval. applyConfigStream parses a new config, adopts its
 * intervals and rewrites those stats for the next check. On app stop the loop and the
 * NAVIDAD_CONFIG_UNIQUE work are cancelled.
 */
package app.inventory.network

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import app.felis.di.ComponentLocator
import ads6.O7AdsSettings
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import java.util.Calendar
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.InputStream

/**
 * Network updates PersistenceService lifecycle aware wrapper that allows PersistenceService
 * to request update of inventory with lifecycle aware managed schedule.
 */
class NetworkUpdateService(
    private val ctx: Context,
    val persistenceService: InventoryConfigProvider,
    private val settings: O7AdsSettings,
    val scope: CoroutineScope,
) : DefaultLifecycleObserver {

    val preferences: SharedPreferences by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = {
            ctx.getSharedPreferences(
                "inventory_network_stats",
                Context.MODE_PRIVATE
            )
        })

    private var trackingJob: Job? = null

    /**
     * Gap between periodic enqueues and the age at which shouldUpdateConfig calls the config
     * stale; replaced by the remote configRefreshInterval when present.
     */
    private var updateInterval: Duration = 1.hours

    /**
     * Interval passed to ConfigUpdateWorker.enqueue; replaced by the remote configRetryInterval
     * when present.
     */
    private var workerInterval: Duration = 60.seconds

    init {
        // Runs on the main dispatcher because lifecycle observers must be added on the main
        // thread.
        scope.launch(Dispatchers.Main) {
            ComponentLocator.applicationState.lifecycle.addObserver(this@NetworkUpdateService)
        }
    }

    fun start(
        useWorker: Boolean = false,
        delay: Duration = Duration.ZERO
    ) {
        if (useWorker) {
            val workManager = WorkManager.getInstance(ctx)
            ConfigUpdateWorker.enqueue(workManager, workerInterval)
        } else {
            schedulePeriodic(delay)
        }
    }

    suspend fun checkCountryCodeChanged(): Boolean {
        // Until applyConfigStream has stored a country code, the empty default makes this report
        // no change.
        val oldCode = preferences.getString("country_code", "") ?: return false
        if (oldCode.isNotEmpty()) {
            val newCode = persistenceService.loadCachedConfig()
            return newCode != preferences.getString("country_code", "")
        }
        return false
    }


    @Suppress("CyclomaticComplexMethod")
    suspend fun shouldUpdateConfig(): Boolean {
        // Any one of these asks for an update: a non-empty stored version other than 7.4.1, a
        // changed country code, a last update older than updateInterval, or a paid-user flag
        // differing from the stored one.
        return preferences.getString(
            "version",
            ""
        )?.isNotEmpty() == true && "7.4.1" != preferences
            .getString("version", "") || checkCountryCodeChanged() || preferences.getLong(
            "last_config_update",
            0L
        ).let {
            // Example: with a 1-hour interval and a last update at 10:00, this is true from just
            // after 11:00; a zero timestamp means no update was recorded.
            it != 0L && it + updateInterval.inWholeMilliseconds < Calendar.getInstance().timeInMillis
                    || settings.isPaidUser != preferences.getBoolean("paid_user", false)
        }
    }

    suspend fun readConfigIntervals() {
        persistenceService.fetchRemoteConfig()?.navidadConfig?.configRefreshInterval?.run {
            updateInterval = this
        }
        persistenceService.fetchRemoteConfig()?.navidadConfig?.configRetryInterval?.run {
            workerInterval = this
        }
    }

    suspend fun applyConfigStream(stream: InputStream) {
        persistenceService.parseConfig(stream)
        readConfigIntervals()
        // Each stat is written only when it differs, except the timestamp, which is always
        // refreshed so the staleness check restarts.
        if ("7.4.1" != preferences.getString("version", "")) {
            preferences.edit().putString("version", "7.4.1")
                .apply()
        }
        val code = persistenceService.loadCachedConfig()
        if (code != preferences.getString("country_code", "")) {
            preferences.edit().putString("country_code", code).apply()
        }
        if (settings.isPaidUser != preferences.getBoolean("paid_user", false)) {
            preferences.edit().putBoolean("paid_user", settings.isPaidUser)
                .apply()
        }
        preferences.edit().putLong(
            "last_config_update",
            Calendar.getInstance().timeInMillis
        ).apply()
    }

    private fun schedulePeriodic(initialDelay: Duration) {
        trackingJob?.cancel()
        // Cancelling first keeps one loop alive; each pass enqueues the worker, then calls itself
        // with updateInterval as the next delay.
        trackingJob = scope.launch {
            delay(initialDelay)
            val workManager = WorkManager.getInstance(ctx)
            ConfigUpdateWorker.enqueue(workManager, workerInterval)
            schedulePeriodic(updateInterval)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        scope.launch {
            if (shouldUpdateConfig()) {
                // A stale config enqueues the worker at once; otherwise the periodic loop starts
                // with no initial delay.
                start(useWorker = true)
            } else {
                start()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        trackingJob?.cancel()
        WorkManager.getInstance(ctx).cancelUniqueWork("NAVIDAD_CONFIG_UNIQUE")
    }

    companion object
}
