/*
 * Reads the last stored boot count, or 0 when none is stored.
 */
package app.billing.session

internal class LoadSystemBootCountJob(private val store: DeviceTimeStorage) {

    suspend fun run(): Int {
        return store.prefs.get().getInt("DeviceTime.systemBootCount", 0)
    }
}
