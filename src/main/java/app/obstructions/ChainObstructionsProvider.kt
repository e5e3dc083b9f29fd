/*
 * Asks each provider in list order and returns the first non-null list. An empty list counts as an
 * answer and stops the search. Null means every provider gave null, or the chain was empty.
 */
package app.obstructions

import android.app.Activity
import app.lazy.ObstructionsProvider
import app.model.ObstructionArea
import screenorientation.Orientation

class ChainObstructionsProvider(private val providers: List<ObstructionsProvider>) :
    ObstructionsProvider {

    override suspend fun retrieveObstructions(
        activity: Activity,
        orientation: Orientation
    ): List<ObstructionArea>? {

        for (provider in providers) {
            val result = provider.retrieveObstructions(activity, orientation)
            if (result != null) {
                return result
            }
        }

        return null
    }
}
