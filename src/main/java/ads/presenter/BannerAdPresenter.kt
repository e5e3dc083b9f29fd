/*
 * Declares a banner presenter that suspends until an ad arrives, attaches into a ViewGroup
 * container with a listener, and hides.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import android.view.ViewGroup

interface BannerAdPresenter {
    fun hide()
    suspend fun awaitAd(activity: Activity, observer: AdUnitsObserver)
    fun attach(activity: Activity, container: ViewGroup, listener: AdEventListener)
}
