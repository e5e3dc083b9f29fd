/*
 * Contract for a mediation block: runSelection runs its processors against an earlier result and
 * leaves any outcome in pendingResult.
 */
package ads.loading

import android.app.Activity
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import kotlin.time.Duration

interface MediationBlock {
    abstract val adAdapters: List<AdAdapter>
    abstract val lastUpdateTime: Duration
    abstract val pendingResult: MediationBlockResult?

    fun runSelection(activity: Activity, context: AdRequest, info: AdEventState, params: MediationBlockResult?)
    val name: String
    val priority: Int
    val isLoaded: Boolean
}
