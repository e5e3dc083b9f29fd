package app.ads.api

import app.ads.CreativeApi

/**
 * A single load for request. Check isFinished before reading result, which is untyped.
 */
interface AdLoadTask {
    val request: CreativeApi

    val result: Any?

    val isFinished: Boolean

    fun reset()
}
