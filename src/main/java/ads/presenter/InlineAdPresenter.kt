/*
 * Declares an inline presenter that suspends for an untyped result, then shows it with an event
 * listener.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity

interface InlineAdPresenter {
    suspend fun awaitResult(activity: Activity, observer: AdUnitsObserver): Any?
    fun show(activity: Activity, listener: AdEventListener)
}
