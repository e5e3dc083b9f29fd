package ads5

import app.ads.request.AdRequest

/**
 * Stop condition "IBA filter" of the selector config. The request carries nothing it could judge
 * by, so it reports under "unknown" and never stops a selection by itself.
 */
class AdNetworkDelta : AdNetwork {
    override val name: Int
        get() = 5

    override val isStopped: Boolean
        get() = false

    override fun shouldStop(request: AdRequest): Boolean = false
}
