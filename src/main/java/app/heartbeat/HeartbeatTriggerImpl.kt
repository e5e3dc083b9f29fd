/*
 * Sends a heartbeat when the stored last session id is older than the current one. After the
 * session reports it started, each uid change or session id change launches a job, unless one is
 * already running. That job compares the ids, sends the request and stores the current id. Job and
 * lastSessionId changes are made under a lock on this object.
 */
package app.heartbeat

import app.injection.UidRetriever
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeartbeatTriggerImpl(
        private val session: Session,
        private val uidRetriever: UidRetriever,
        private val request: HeartbeatRequest,
        private val repository: HeartbeatRepository,
        private val scope: dagger.Lazy<CoroutineScope>
) : HeartbeatTrigger, Session.Listener, UidRetriever.UidListener {

    /**
     * Set by onStarted; launches requested before then are dropped.
     */
    private var started = false
    private var job: Job? = null
    /**
     * Session id seen when the current job was launched.
     */
    private var lastSessionId: Long? = null

    override fun start() {
        session.addListener(this)
        uidRetriever.addListener(this)
    }

    override fun onStarted() {
        started = true

        launchTriggerJob()
    }

    override fun onUidChanged(uid: String) = launchTriggerJob()

    override fun onSessionIdChanged() {
        synchronized(this) {
            val localLastSessionId = lastSessionId

            // A job for the same session id keeps running. A job for an older id is cancelled and
            // cleared so the launch below starts one for the new id. The cancelled job's finally
            // block sees isActive false and leaves the replacement untouched.
            if (localLastSessionId != null && localLastSessionId != session.id) {
                job?.cancel()
                job = null
            }
        }

        launchTriggerJob()
    }

    private fun launchTriggerJob() {
        if (!started) return

        synchronized(this) {
            if (job != null) return

            lastSessionId = session.id
            job = scope.get().launch {
                try {
                    if (shouldTrigger()) {
                        request.sendRequest()

                        // Skipping the save after cancellation lets the newer session still
                        // trigger.
                        if (this.isActive) {
                            val targetSessionId = session.id
                            withContext(repository.storageDispatcher) { LastSessionIdSaver(repository, targetSessionId).saveLastSessionId() }
                        }

                    }
                } finally {
                    if (isActive) {
                        // Only allow new jobs after current has finished.
                        synchronized(this@HeartbeatTriggerImpl) {
                            lastSessionId = null
                            job = null
                        }
                    }
                }

            }
        }
    }


    // Triggers only when no heartbeat was stored for the current session yet
    private suspend fun shouldTrigger(): Boolean {
        val lastSessionId = withContext(repository.storageDispatcher) {
            LastSessionIdLoader(repository).loadLastSessionId()
        }

        // For example, stored 5 with current 6 triggers and stored 6 does not; a missing value
        // also triggers.
        return lastSessionId == null || lastSessionId < session.id
    }
}
