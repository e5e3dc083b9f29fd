/*
 * Saves the boot-time baseline that onResume later compares against, committing it synchronously.
 */
package app.billing.session

import androidx.core.content.edit

internal class StoreDeltaTimeLocalJob(
    private val store: DeviceTimeStorage,
    private val localDeltaTime: Long
) {
    suspend fun run() {
        store.prefs.get().edit(commit = true) {
            putLong("DeviceTime.localDeltaTime", localDeltaTime)
        }
    }
}
