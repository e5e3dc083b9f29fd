package app.lornetia

/**
 * Receives the post-loading dialog's start: progress updates for the loading bar, and the
 * callback to run once the dialog has closed.
 */
interface AdEventListener {
    fun onAdEvent(progressUpdated: (Float) -> Unit, onFinish: () -> Unit)
}
