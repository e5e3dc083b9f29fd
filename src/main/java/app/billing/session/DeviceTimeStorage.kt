/*
 * Keeps device-clock values in SharedPreferences: a local delta, a server delta with its sync
 * point, a clock-synced flag and the system boot count. Reads and the suspend writes run on
 * storageDispatcher. storeBootDelta instead commits on the calling thread and resets the server
 * values along with the new boot count.
 */
package app.billing.session

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DeviceTimeStorage(
    internal val prefs: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher
) : DeviceTimeRepository {

    /**
     * Missing values read as 0.
     */
    override suspend fun loadDeltaTimeLocal(): Long =
        withContext(storageDispatcher) { prefs.get().getLong("DeviceTime.localDeltaTime", 0L) }

    override fun storeBootDelta(bootCount: Int, localDeltaTime: Long) {
        // With commit = true, the write finishes before the call returns, unlike the apply used by
        // the suspend writers.
        prefs.get().edit(commit = true) {
            putLong("DeviceTime.localDeltaTime", localDeltaTime)
            putLong("DeviceTime.serverDeltaTime", 0L)
            putLong("DeviceTime.localDeltaTimeSync", 0L)
            putBoolean("DeviceTime.clockSynced", false)
            putInt("DeviceTime.systemBootCount", bootCount)
        }
    }

    override suspend fun storeDeltaTimeLocal(localDeltaTime: Long) =
        withContext(storageDispatcher) { prefs.get().edit { putLong("DeviceTime.localDeltaTime", localDeltaTime) } }

    override suspend fun loadSystemBootCount(): Int =
        withContext(storageDispatcher) { prefs.get().getInt("DeviceTime.systemBootCount", 0) }

    override suspend fun storeDeltaTime(
        serverDeltaTime: Long,
        localDeltaTimeSync: Long,
        clockSynced: Boolean
    ) {
        withContext(storageDispatcher) {
            prefs.get().edit {
                putLong("DeviceTime.serverDeltaTime", serverDeltaTime)
                putLong("DeviceTime.localDeltaTimeSync", localDeltaTimeSync)
                putBoolean("DeviceTime.clockSynced", clockSynced)
            }
        }
    }
}
