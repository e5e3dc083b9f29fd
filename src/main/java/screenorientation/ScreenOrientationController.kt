/*
 * Ties the sensor listener to the lifecycle: it is enabled on resume and disabled on pause, so
 * readings arrive only while resumed. orientationEventListener is lateinit and must be assigned
 * before the first onResume or onPause, or they throw UninitializedPropertyAccessException.
 */
package screenorientation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ScreenOrientationController : DefaultLifecycleObserver {
    companion object {}

    lateinit var orientationEventListener: OrientationListener

    override fun onCreate(owner: LifecycleOwner) {
        //do nothing
    }

    override fun onStart(owner: LifecycleOwner) {
        //do nothing
    }

    override fun onResume(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    override fun onPause(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }

    override fun onStop(owner: LifecycleOwner) {
        //do nothing
    }

    override fun onDestroy(owner: LifecycleOwner) {
        //do nothing
    }
}
