/*
 * Runs compliance-state refreshes one at a time. updateState claims a busy flag under the instance
 * lock. It exits when offline or when no StateUpdater wants the state; otherwise it sends a start
 * event and launches the work on scope. The background run walks every UpdatePart in declaration
 * order, running that part's updaters in parallel before moving on. It then, on Main, sends a
 * completion event, notifies the listener and frees the flag. A state arriving mid-run is kept as
 * pending and replayed after release; later arrivals overwrite earlier ones.
 */
package app.compliance.state

import app.analytics.DataUpdateCompletedEvent
import app.analytics.DataUpdateStartedEvent
import app.analytics.EventChannel
import app.callbacks.ComplianceImpl
import app.compliance3.AppLogger
import app.compliance.model.UpdateState
import app.zalravio.StateUpdater
import app.zalravio.UpdatePart
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import persistence.PersistenceDataController

internal class UpdateStateController(
    private val scope: CoroutineScope,
    private val listener: ComplianceImpl,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val analytics: EventChannel,
    private val connectivityObserver: ConnectivityObserver,
    private val stateUpdaterSet: Set<@JvmSuppressWildcards StateUpdater>,
    private val storageDispatcher: CoroutineDispatcher,
) {
    /**
     * Set to true only inside the lock in updateState; cleared by the offline exit or by
     * releaseAndTakePending.
     */
    val updating = AtomicBoolean(false)

    // State received while an update was running; replayed once the current update ends.
    private var pendingState: UpdateState? = null
    /**
     * Id of the current run, -1 until the first run starts; the start event, the completion event
     * and every updater receive the same value.
     */
    private var updateStateId: Long = -1L

    /**
     * Returns true when a run was launched or the state was queued as pending, and false when
     * offline or when no updater needs the state, even if a pending state is then replayed.
     */
    suspend fun updateState(state: UpdateState): Boolean {
        synchronized(this@UpdateStateController) {
            if (updating.getAndSet(true)) {
                val message = "Already updating, exit and save pending state: '$state'"
                AppLogger.log(message)
                pendingState = state
                return true
            }
        }
        if (!connectivityObserver.isNetworkAvailable) {
            AppLogger.log("User offline, exit")
            updating.set(false)
            return false
        }
        // any stops at the first updater whose shouldUpdate returns true, so later updaters are
        // not asked.
        val shouldUpdate = withContext(storageDispatcher) {
            stateUpdaterSet.isUpdateNeeded(state)
        }
        if (shouldUpdate) {
            AppLogger.log("updateState")

            updateStateId = sharedPreferencesDataProvider.nextId("O7ComplianceEvent_UpdateStateId")
            analytics.send(
                DataUpdateStartedEvent(
                    "compliance",
                    "state-update-started",
                    param2 = sharedPreferencesDataProvider.getComplianceMode().tag,
                    param3 = updateStateId,
                    data = persistenceDataController.getConfigJson()
                )
            )
            // launch returns at once while the flag stays set, so calls made during the run only
            // replace pendingState.
            scope.launch(storageDispatcher) {
                updateStateAsync(state)
            }
        } else {
            releaseAndTakePending()?.let {
                val message = "Update not needed, triggering new update with pending state: '$it'"
                AppLogger.log(message)
                updateState(it)
            } ?: run { AppLogger.log("Update not needed, exit") }
        }
        return shouldUpdate
    }

    private suspend fun updateStateAsync(state: UpdateState) = coroutineScope {
        val startTime = System.currentTimeMillis()
        try {
            // shouldUpdate is asked again per part, at the moment that part starts, so work done
            // by an earlier part can change which later updaters run.
            UpdatePart.values().forEach {
                AppLogger.log("updateStateAsync - $it part")
                updateSync(stateUpdaterSet.filterUpdatePart(it).filterShouldUpdate(state), state)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.log("updateStateAsync - failed: $e")
        }

        withContext(Dispatchers.Main) {
            val endTime = System.currentTimeMillis()
            // Covers the whole run, including a failed one: a start at 1000 ms and an end at 1450
            // ms give 450.
            val elapsedTime = endTime - startTime
            analytics.send(
                DataUpdateCompletedEvent(
                    "compliance",
                    "state-update-completed",
                    param2 = sharedPreferencesDataProvider.getComplianceMode().tag,
                    elapsedTime = elapsedTime,
                    param3 = updateStateId,
                    data = persistenceDataController.getConfigJson()
                )
            )
            listener.onStateUpdated()
            // The replay calls updateState again from Main after the flag is released, so it can
            // claim the flag and launch a new run.
            releaseAndTakePending()?.let {
                val message = "Update state finished, triggering new update with pending state: '$it'"
                AppLogger.log(message)
                updateState(it)
            }
        }
    }

    /** Clears the running flag and takes the pending state in one step, under the same lock as the busy check. */
    private fun releaseAndTakePending(): UpdateState? = synchronized(this) {
        updating.set(false)
        pendingState.also { pendingState = null }
    }

    private suspend fun Set<StateUpdater>.isUpdateNeeded(state: UpdateState): Boolean {
        return this.any { it.shouldUpdate(state) }
    }

    /**
     * filter returns a List in the set's iteration order.
     */
    private fun Set<StateUpdater>.filterUpdatePart(part: UpdatePart) = this.filter { it.forPart() == part }

    private suspend fun List<StateUpdater>.filterShouldUpdate(state: UpdateState): List<StateUpdater> {
        return this.filter { it.shouldUpdate(state) }
    }

    private suspend fun updateSync(stateUpdaters: List<StateUpdater>, state: UpdateState) {
        // If one updater throws, coroutineScope cancels its siblings and rethrows to the catch in
        // updateStateAsync, so the remaining parts are skipped.
        coroutineScope {
            stateUpdaters
                .map { updater ->
                    async(Dispatchers.IO) {
                        val successful = updater.updateState(updateStateId, state)
                        AppLogger.log("updateSync - successful = $successful")
                    }
                }
                .awaitAll()
        }
    }
}
