/*
 * Persistence contract for boot counts and clock offsets; the manager writes through it and reads
 * back stored baselines.
 */
package app.billing.session

interface DeviceTimeRepository {
    suspend fun loadSystemBootCount(): Int
    fun storeBootDelta(bootCount: Int, deltaTime: Long)
    suspend fun storeDeltaTime(serverDeltaTime: Long, localDeltaTimeSync: Long, clockSynced: Boolean)
    suspend fun storeDeltaTimeLocal(localDeltaTime: Long)
    suspend fun loadDeltaTimeLocal(): Long
}
