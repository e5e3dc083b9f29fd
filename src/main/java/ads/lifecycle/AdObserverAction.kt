package ads.lifecycle

/**
 * What a [LifecycleObserver] broadcasts: the client's and the activity's lifecycle, and changes of
 * the ad storage.
 */
enum class AdObserverAction {
    CLIENT_LIFECYCLE_START,
    CLIENT_LIFECYCLE_STOP,
    ON_RESUME,
    ON_DESTROY,
    ON_DETTACHED,
    AD_UNIT_RESULT_ADDED_TO_STORAGE,
    AD_UNIT_RESULT_STATE_CHANGED,
}
