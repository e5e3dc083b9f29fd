/*
 * Base of one updater in a compliance state update: the controller groups updaters by forPart,
 * asks shouldUpdate and then calls updateState. updateState times the subclass's doUpdate, sends
 * one completion event naming the updater type, the result and the run id, and returns true. Any
 * other Exception is logged and becomes false, while coroutine cancellation is rethrown.
 */
package app.zalravio

import app.analytics.EventChannel
import app.analytics.TimedAnalyticsEvent
import app.analytics.UpdateResult
import app.analytics.UpdaterType
import app.compliance.model.UpdateState
import app.compliance3.AppLogger
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.CancellationException
import persistence.JsonParser

/** One part of a compliance state update, run by [app.compliance.state.UpdateStateController]. */
abstract class StateUpdater(
    private val analytics: EventChannel,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: JsonParser,
) {
    abstract fun getUpdatePeriod(): UpdatePart

    abstract suspend fun shouldUpdateState(state: UpdateState): Boolean

    abstract suspend fun doUpdate(state: UpdateState): UpdateResult

    abstract fun getUpdaterType(): UpdaterType

    fun forPart(): UpdatePart = getUpdatePeriod()

    suspend fun shouldUpdate(state: UpdateState): Boolean = shouldUpdateState(state)

    /** Runs the update of run [updateStateId] and reports its result; false when it failed. */
    suspend fun updateState(updateStateId: Long, state: UpdateState): Boolean {
        // Taken before doUpdate, so elapsedTime covers only the update itself.
        val startTime = System.currentTimeMillis()
        return try {
            val result = doUpdate(state)
            // Sent only after doUpdate returns, so a failed update sends no event; an exception
            // from send itself also ends in false.
            analytics.send(
                TimedAnalyticsEvent(
                    "compliance",
                    "state-updater-completed",
                    elapsedTime = System.currentTimeMillis() - startTime,
                    param1 = getUpdaterType().name,
                    param2 = result.name,
                    param3 = updateStateId,
                )
            )
            true
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine stops the run instead of counting
            // as a failed updater.
            throw e
        } catch (e: Exception) {
            AppLogger.error("${getUpdaterType()} failed", e)
            false
        }
    }
}
