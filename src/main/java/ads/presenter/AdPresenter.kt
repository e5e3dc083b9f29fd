/*
 * Declares a prioritised presenter with suspending ad selection, presentation through an RTB bid
 * handler and listener, hiding and release.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import rtb.adapter.RtbBidHandler

interface AdPresenter {
    val priority: Int
    fun hide()
    fun release()
    suspend fun selectAd(activity: Activity, observer: AdUnitsObserver)
    fun present(activity: Activity, handler: RtbBidHandler, listener: AdEventListener)
}
