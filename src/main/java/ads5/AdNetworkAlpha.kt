package ads5

import app.ads.request.AdRequest

/**
 * Stop condition "finite iteration": a selector makes one pass over its providers; the next
 * attempt stops it without a fill.
 */
class AdNetworkAlpha : AdNetwork {
    override val name: Int
        get() = 3

    override val isStopped: Boolean
        get() = false

    override fun shouldStop(request: AdRequest): Boolean = request.attempt >= 1
}
