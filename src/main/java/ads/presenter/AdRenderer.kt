/*
 * Declares a suspending ad wait with an untyped result and a display call, both accepting a null
 * activity.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity

interface AdRenderer {
    suspend fun awaitAd(activity: Activity?, observer: AdUnitsObserver): Any?
    fun display(activity: Activity?, listener: AdEventListener)
}
