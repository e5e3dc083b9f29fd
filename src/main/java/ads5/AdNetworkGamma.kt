package ads5

import app.ads.request.AdRequest

/**
 * Stop condition "storage full": once the selection's storage holds a ready ad, the selector
 * stops with a fill.
 */
class AdNetworkGamma : AdNetwork {
    override val name: Int
        get() = 2

    override val isStopped: Boolean
        get() = true

    override fun shouldStop(request: AdRequest): Boolean = (request.storage?.countReady() ?: 0) > 0
}
