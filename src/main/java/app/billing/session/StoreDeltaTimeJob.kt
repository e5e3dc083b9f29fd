/*
 * Saves the server offset, the boot-time value at that sync and the sync flag in one edit; commit
 * = true writes synchronously before run returns.
 */
package app.billing.session

import androidx.core.content.edit

internal class StoreDeltaTimeJob(
    private val store: DeviceTimeStorage,
    private val serverDeltaTime: Long,
    private val localDeltaTimeSync: Long,
    private val clockSynced: Boolean
) {
    fun run() {
        store.prefs.get().edit(commit = true) {
            putLong("DeviceTime.serverDeltaTime", serverDeltaTime)
            putLong("DeviceTime.localDeltaTimeSync", localDeltaTimeSync)
            putBoolean("DeviceTime.clockSynced", clockSynced)
        }
    }
}
