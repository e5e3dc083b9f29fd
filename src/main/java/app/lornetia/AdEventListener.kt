package app.lornetia

import events.AdEventData
import loadingscreen.LoadingScreen

/**
 * Receives ad events together with a loading screen progress reference.
 */
interface AdEventListener {
    fun onAdEvent(event: LoadingScreen.ProgressUpdatedReference, data: AdEventData)
}
