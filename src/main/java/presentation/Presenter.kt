package presentation

import android.app.Activity
import ads6.AdEventListener
import rtb.adapter.RtbBidHandler

/**
 * Shows content in an activity using a bid handler and event listener; close ends it.
 */
interface Presenter {
    fun show(activity: Activity, handler: RtbBidHandler, listener: AdEventListener)
    fun close()
}
