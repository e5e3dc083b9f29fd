package screenorientation

/**
 * An activity that applies its own screen orientation; true when the orientation changed.
 */
interface OrientationGate {
    fun applyScreenOrientation(): Boolean
}
