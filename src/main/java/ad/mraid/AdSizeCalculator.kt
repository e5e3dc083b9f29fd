/*
 * Computes the ad's height and width. Interstitials convert the context's screen pixel size using
 * the system display density; other placements divide fixed values by that density.
 */
package ad.mraid

import android.content.Context
import android.content.res.Resources

class AdSizeCalculator(private val context: Context, private val placement: Placement) {
    fun getAdHeight(): Int {
        return if (placement == Placement.INTERSTITIAL) {
            (context.resources.displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density).toInt()
        } else {
            (50f / Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    fun getAdWidth(): Int {
        return if (placement == Placement.INTERSTITIAL) {
            (context.resources.displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt()
        } else {
            (320f / Resources.getSystem().displayMetrics.density).toInt()
        }
    }
}
