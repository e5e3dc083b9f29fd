/*
 * Process-wide flag: InitCallbackAdapter.success sets it, and every controller's loadAd reads it.
 */
package ads2

object AdInitState {
    var initialized = false
}
