package com.ixtenix.engine

/**
 * What the app asks of the engine host: pausing and resuming the engine, and sending it messages.
 * Loading, ad shows and news dialogs hold the engine paused through the same nested pause requests.
 */
interface EngineBinding {
    val pauseOnStart: Boolean

    fun onPause2()

    fun onResume2()

    fun sendMessage(target: String, method: String, message: String)

    fun quitWithCustomAd(): Boolean

    fun showSettingsActivity()

    fun onLoadingStarted() = onPause2()

    fun onLoadingFinished() = onResume2()

    fun onAdShowStarted() = onPause2()

    fun onAdShowFailed() = onResume2()

    fun onDialogOpened() = onPause2()

    fun onNewsFinished() = onResume2()
}
