package ads5

import app.ads.request.AdRequest

/**
 * One stop condition of an ad selector: a selector stops its attempts once a condition applies to
 * the attempt's request. [name] is the condition's code as the stop event reports it (1 force,
 * 2 storage full, 3 finite iteration, 4 no config, 5 unknown); priority conditions are checked
 * first.
 */
interface AdNetwork {
    val name: Int

    /**
     * Whether stopping on this condition counts as a fill.
     */
    val isStopped: Boolean

    val isPriority: Boolean
        get() = false

    fun shouldStop(request: AdRequest): Boolean
}
