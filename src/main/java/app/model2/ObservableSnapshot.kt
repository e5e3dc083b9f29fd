/*
 * Wraps a Snapshot. The companion callback notifies the source of read changes only while its
 * state is active.
 */
package app.model2

class ObservableSnapshot(val source: Snapshot) : KeyEventHandler {
    override val isObservingReads: Boolean get() = source.state.isActive

    companion object {
        val onObserveReadsChanged: (ObservableSnapshot.() -> Unit) =
            { if (isObservingReads) source.notifyReadsChanged() }
    }
}
