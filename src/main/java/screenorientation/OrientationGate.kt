package screenorientation

/**
 * Read-only switch; implementers decide when isEnabled is true.
 */
interface OrientationGate {
    val isEnabled: Boolean
}
