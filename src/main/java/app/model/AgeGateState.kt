/*
 * Models age-gate status; Unknown is a plain class, so its instances compare unequal.
 */
package app.model

sealed class AgeGateState {
    object Verified : AgeGateState()
    object Unverified : AgeGateState()
    class Unknown : AgeGateState()
}
