package orientation

import android.app.Activity
import screenorientation.OrientationGate

/**
 * Puts back the orientation the activity asks for, after a screen that turned it.
 */
fun applyOrientationLock(activity: Activity) {
    (activity as? OrientationGate)?.applyScreenOrientation()
}
