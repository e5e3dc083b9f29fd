package ads7

/** Events on which a full-screen ad format (PelsaViaBase) may start loading. */
enum class AutoLoadEvent {
    OnLoadStart,
    OnNetworkAvailable,
    OnConfigurationAvailable,
    OnResume,
    OnNewSession,
    OnShowFinish,
    OnLoadFailed,
}
