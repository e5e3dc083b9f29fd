/*
 * Supplies one hard-coded obstruction rect for each of three device models, rotated into the
 * current orientation using the display's real size. Any other model yields null.
 */
package app.obstructions

import android.app.Activity
import app.info.ExtendedEnvironmentInfo
import app.lazy.ObstructionsProvider
import app.model.ObstructionArea
import app.util4.getDisplayCompat
import app.util4.getRealSize
import logging.MiscUtils
import screenorientation.Orientation

class DeviceModelObstructionsProvider(
    private val deviceEnvironment: ExtendedEnvironmentInfo
) : ObstructionsProvider {

    override suspend fun retrieveObstructions(
        activity: Activity,
        orientation: Orientation
    ): List<ObstructionArea>? {
        // An exact, case-sensitive match on the model string, unlike the case-insensitive checks
        // in CutoutObstructionsProvider.
        val obstructionArea = when (deviceEnvironment.deviceInfo.model) {
            "PEUM00" -> ObstructionArea(1821, 0, 1920, 153, false)
            "ONEPLUS A6003" -> ObstructionArea(362, 0, 718, 80, false)
            "ONEPLUS A6013" -> ObstructionArea(0, 0, 0, 80, false)
            else -> null
        }
        return obstructionArea?.let {
            val realSize = getRealSize(activity.getDisplayCompat())
            listOf(
                MiscUtils.rotateRectForOrientation(realSize, orientation, obstructionArea)
            )
        }
    }

    companion object {

    }
}
