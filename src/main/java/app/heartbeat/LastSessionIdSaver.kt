/*
 * Writes one session id into preferences under the key the loader reads back.
 */
package app.heartbeat

import androidx.core.content.edit

class LastSessionIdSaver(private val repository: HeartbeatRepository, private val sessionId: Long) {

    suspend fun saveLastSessionId() {
        repository.sharedPreferences.get().edit {
            putLong(KEY_LAST_SESSION_ID, sessionId)
        }
    }
}
