/*
 * A single abstract method lets a Kotlin lambda supply onResult.
 */
package app.config3

import app.events.AnalyticsEventContract

fun interface ResultCallback {
    fun onResult(result: AnalyticsEventContract)
}
