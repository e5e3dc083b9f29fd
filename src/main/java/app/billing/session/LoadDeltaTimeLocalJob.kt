/*
 * Reads the stored boot-time baseline, returning 0 when none was saved.
 */
package app.billing.session

internal class LoadDeltaTimeLocalJob(
    private val store: DeviceTimeStorage
) {
    suspend fun run(): Long {
        return store.prefs.get().getLong("DeviceTime.localDeltaTime", 0L)
    }
}
