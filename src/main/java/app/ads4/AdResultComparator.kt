package app.ads4

import app.ads.queue.AdUnitResult
import app.ads.queue.ResultState
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import model.sort.ChainedComparator

/**
 * Compare two results taking into consideration if they are ready to display and if there is
 * internet connection available.
 */
internal class AdResultComparator(private val connectivity: ConnectivityObserver) :
    ChainedComparator() {

    /**
     * A negative result sorts first ahead. Expired results always sort after results in any other
     * state.
     */
    override fun compare(first: AdUnitResult, second: AdUnitResult) =
        when {
            first.state != second.state && first.state == ResultState.EXPIRED -> 1
            first.state != second.state && second.state == ResultState.EXPIRED -> -1
            // With equal readiness, the chained comparison decides.
            first.adapter.isReady== second.adapter.isReady -> super.compare(first, second)
            // When online, the ready result's state decides: displayed or ending puts it first,
            // any other state puts it last.
            connectivity.isConnected() && first.adapter.isReady -> compareDisplayStates(first.state, true)
            connectivity.isConnected() && second.adapter.isReady -> compareDisplayStates(second.state, false)
            // When offline, the not-ready result's state decides in the same way.
            connectivity.isConnected().not() && first.adapter.isReady.not() -> compareDisplayStates(first.state, true)
            connectivity.isConnected().not() && second.adapter.isReady.not() -> compareDisplayStates(second.state, false)
            else -> super.compare(first, second)
        }

    companion object {

        /**
         * Orders a result by whether its state is displayed or ending.
         *
         * @param state
         * state to compare
         * @param stateFirst
         * flag indicating if the state belongs to the first compared result
         */
        private fun compareDisplayStates(
            state: ResultState,
            stateFirst: Boolean
        ): Int =
            if ((state == ResultState.DISPLAYED || state == ResultState.ENDING) == stateFirst) -1 else 1
    }
}
