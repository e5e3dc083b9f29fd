package app.settings

import app.tracking.TrackedEvent

interface ConfigListener {
    /**
     * Receives the tracked event; an AdsConfig may carry one optional instance.
     */
    fun onConfigured(event: TrackedEvent)
}
