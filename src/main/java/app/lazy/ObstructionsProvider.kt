package app.lazy

import android.app.Activity
import app.model.ObstructionArea
import screenorientation.Orientation

/**
 * Provides the obstruction areas for the given activity and orientation.
 */
interface ObstructionsProvider {
    /**
     * May return null, which the display code treats as no obstructions.
     */
    suspend fun retrieveObstructions(activity: Activity, orientation: Orientation): List<ObstructionArea>?
}
