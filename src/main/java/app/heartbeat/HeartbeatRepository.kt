/*
 * Holds the lazily created preferences and the dispatcher that session id loads and saves run on.
 */
package app.heartbeat

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher

const val KEY_LAST_SESSION_ID = "HeartbeatRepository.lastSessionId"

class HeartbeatRepository(
        val sharedPreferences: dagger.Lazy<SharedPreferences>,
        val storageDispatcher: CoroutineDispatcher
)
