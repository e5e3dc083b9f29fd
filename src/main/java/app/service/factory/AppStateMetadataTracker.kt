package app.service.factory

/**
 * Keeps the app's current state (loading, paused, an ad showing) in the crash reports' metadata.
 */
interface AppStateMetadataTracker {
    fun setCurrentState(state: State)

    /** [value] is the text written to the metadata; the show states' values are suffixes. */
    enum class State(val value: String) {
        APP_LOADING("app_loading"),
        APP_PAUSED("app_paused"),
        INTERSTITIAL_SHOW("_interstitial"),
        INTERSTITIAL_CLOSED("interstitial_closed"),
        REWARDED_SHOW("_rewarded"),
        REWARDED_CLOSED("rewarded_closed"),
    }
}
