/*
 * Attaches a lifecycle observer to an activity on construction and detaches it on destroy. The
 * activity is held only through a weak reference. Every callback except onDestroy is empty.
 */
package app.lifecycle3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class ActivityLifecycleBinder(activity: FragmentActivity) {

    internal val activityRef = WeakReference<FragmentActivity>(activity)
    internal val observer = ActivityObserver()

    init {
        activity.lifecycle.addObserver(observer)
    }

    internal inner class ActivityObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {

        }

        override fun onStart(owner: LifecycleOwner) {

        }

        override fun onResume(owner: LifecycleOwner) {

        }

        override fun onPause(owner: LifecycleOwner) {

        }

        override fun onStop(owner: LifecycleOwner) {

        }

        override fun onDestroy(owner: LifecycleOwner) {
            // If the activity has already been collected, removal is skipped. Clearing the
            // reference afterwards makes get() return null.
            activityRef.get()?.lifecycle?.removeObserver(observer)

            activityRef.clear()
        }
    }
}
