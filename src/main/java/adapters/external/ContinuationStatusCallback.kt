package adapters.external

import app.ads.api.AdLoadState

/**
 * Hands an ad network's initialization state back to the adapter waiting for it. Written from
 * its callers: the network adapters invoke it, the adapter commons pass a lambda.
 */
fun interface ContinuationStatusCallback {
    operator fun invoke(state: AdLoadState)
}
