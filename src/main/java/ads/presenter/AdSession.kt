/*
 * Declares a session with a suspending ad wait that needs an activity, attachment with a bid
 * handler and listener, and closing.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import rtb.adapter.RtbBidHandler

interface AdSession {
    fun close()
    suspend fun awaitAd(activity: Activity, observer: AdUnitsObserver): Any?
    fun attach(activity: Activity?, handler: RtbBidHandler, listener: AdEventListener)
}
