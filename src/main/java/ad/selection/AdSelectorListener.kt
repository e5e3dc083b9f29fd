package ad.selection

import android.app.Activity
import ads6.AdUnitsObserver

interface AdSelectorListener {
  fun attach(activity: Activity)

  /**
   * Suspends, so it must be called from a coroutine.
   */
  suspend fun selectAd(
      activity: Activity?,
      adListener: AdUnitsObserver?
  )

  fun reset()

  /**
   * Starts a selection for the activity; a selector that restarts on failure wraps the observer
   * (the dream bubble's does).
   */
  suspend fun startSelection(activity: Activity, adListener: AdUnitsObserver?) {
      selectAd(activity, adListener)
  }
}
