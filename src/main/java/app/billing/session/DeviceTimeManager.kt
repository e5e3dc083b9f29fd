/*
 * Tracks how the wall clock relates to boot time and to a fetched reference time, saving results
 * through the repository. Age-gate verification records an offset against the fetched time, and
 * each resume checks whether the boot-time value jumped. Reboots are detected by boot count. Every
 * pass runs in a coroutine on the shared scope under one mutex, so passes never interleave.
 */
package app.billing.session

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.analytics3.AnalyticsTracker
import app.model.AgeGateState
import app.util4.AppStoreChecker
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.seconds

class DeviceTimeManager(
    private val repository: DeviceTimeRepository,
    private val analytics: AnalyticsTracker,
    private val config: Config,
    private val scope: CoroutineScope,
    singleDispatcher: CoroutineDispatcher,
    private val context: Context,
) : DeviceTimeListener, DefaultLifecycleObserver, Observer<AgeGateState> {

    private val mutex = Mutex()
    /**
     * Checked once at construction; when true, no lifecycle observer is added, so onResume never
     * fires.
     */
    private val isChinaBuild = AppStoreChecker.isChinaStoreGroup(context)
    /**
     * Read once on first use and cached; 0 when the setting is absent.
     */
    private val systemBootCount: Int by lazy {
        Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT, 0)
    }

    override fun refresh() {
        // Only runs below API 24, where checkSystemReboot returns early; the boot delta is stored
        // without comparing counts.
        if (Build.VERSION.SDK_INT >= 24) return
        scope.launch {
            mutex.withLock {
                repository.storeBootDelta(systemBootCount, deltaTimeLocal())
            }
        }
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        if (!isChinaBuild) {
            lifecycle.addObserver(this)
        }
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onChanged(value: AgeGateState) {
        if (value is AgeGateState.Verified) {
            scope.launch {
                mutex.withLock {
                    checkSystemReboot()
                    var isClockSynced = true
                    val localTime = System.currentTimeMillis()
                    // The fetched value serves as server time; on null, local time is used, giving
                    // delta 0 and an unsynced flag.
                    val serverTime = config.fetchAgeGroups() ?: run {
                        isClockSynced = false
                        localTime
                    }
                    val deltaTime = localTime - serverTime
                    // Differences within 5000 ms count as noise: 3000 stores 0, while 7000 or
                    // -7000 is kept.
                    val finalDelta = if (deltaTime.absoluteValue > 5.seconds.inWholeMilliseconds) {
                        deltaTime
                    } else {
                        0L
                    }
                    repository.storeDeltaTime(finalDelta, deltaTimeLocal(), isClockSynced)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        scope.launch {
            mutex.withLock {
                checkSystemReboot()
                val currentDelta = deltaTimeLocal()
                // A stored 0 means no baseline yet, so the current value is saved and used, making
                // the first change about 0.
                val prevDelta = repository.loadDeltaTimeLocal().takeIf { it != 0L } ?: deltaTimeLocal().also {
                    repository.storeDeltaTimeLocal(it)
                }
                val deltaChange = currentDelta - prevDelta
                // Over 200 ms the clock is taken as changed: prev 1000, current 1350 gives 350, so
                // the baseline is replaced and reported.
                if (deltaChange.absoluteValue > 200L) {
                    repository.storeDeltaTimeLocal(currentDelta)
                    analytics.trackEventIfActive(DeviceTimeChangedEvent(deltaChange))
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    /**
     * On API 24 and up, a boot count unlike the stored one marks a reboot, and the new count and
     * boot-time value are saved.
     */
    private suspend fun checkSystemReboot() {
        if (Build.VERSION.SDK_INT < 24) return

        if (this.systemBootCount != repository.loadSystemBootCount()) {
            repository.storeBootDelta(this.systemBootCount, deltaTimeLocal())
        }
    }

    // Wall-clock time at which the device booted; moves when the clock is changed.
    private fun deltaTimeLocal(): Long {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime()
    }

}
