/*
 * Declares an overlay with a showing flag, dismissal, a suspending interaction wait, and binding
 * of views keyed by name.
 */
package ads.presenter

import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import android.view.View

interface AdOverlay {
    val isShowing: Boolean
    fun dismiss()
    suspend fun awaitInteraction(activity: Activity, observer: AdUnitsObserver): Any?
    fun bind(activity: Activity, listener: AdEventListener, views: Map<String, View?>)
}
