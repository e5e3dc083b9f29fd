/*
 * Declares a suspending ad wait with an untyped result, plus a present call taking a listener.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity

interface AdLauncher {
    suspend fun awaitAd(activity: Activity?, observer: AdUnitsObserver): Any?
    fun present(activity: Activity?, listener: AdEventListener)
}
