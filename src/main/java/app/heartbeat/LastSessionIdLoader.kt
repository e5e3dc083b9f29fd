/*
 * Reads the stored last session id, mapping the -1 default to null.
 */
package app.heartbeat

class LastSessionIdLoader(private val repository: HeartbeatRepository) {

    suspend fun loadLastSessionId(): Long? {
        return repository.sharedPreferences.get().getLong(KEY_LAST_SESSION_ID, -1L).takeIf { it > -1 }
    }
}
