/*
 * Reads obstruction areas from the ad config and rotates each into the current orientation using
 * the display's real size. Returns null when no usable areas exist.
 */
package app.obstructions

import android.app.Activity
import app.lazy.ObstructionsProvider
import app.model.ObstructionArea
import app.util4.getDisplayCompat
import app.util4.getRealSize
import com.ixtenix.felis.core.config.Config
import logging.MiscUtils
import screenorientation.Orientation

class ConfigObstructionsProvider(
    private val config: Config,
    private val fallback: Boolean
) : ObstructionsProvider {

    override suspend fun retrieveObstructions(
        activity: Activity, orientation: Orientation
    ): List<ObstructionArea>? {
        // With fallback true, only config marked primary is used. With fallback false, any
        // non-empty area list is used.
        val obstructions = config.fetchAds()?.obstructions?.takeIf { obstructions ->
            obstructions.areas.isNotEmpty() && (obstructions.isPrimary || !fallback)
        }

        if (obstructions != null) {
            // transform areas for the current orientation
            val realSize = getRealSize(activity.getDisplayCompat())
            return obstructions.areas.map {
                MiscUtils.rotateRectForOrientation(realSize, orientation, it)
            }
        }

        return null
    }
}
