/*
 * Tells a listener whether a video gallery can be built from the synced config URL. Construction
 * launches the first check, and each Verified age-gate state launches a recheck. Both write the
 * shared available flag, and the recheck compares against it so the listener hears only changes.
 */
package videogallery2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.model.AgeGateState
import gallerycallbacks.VideoGalleryReadyCallback
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VideoGalleryObserver(private val activity: FragmentActivity,
                           private val config: Config,
                           private val listener: VideoGalleryReadyCallback,
                           private val factory: VideoGalleryFactory,
                           private val scope: CoroutineScope) : Observer<AgeGateState> {

    /**
     * Last value sent to the listener; false until the first check finishes.
     */
    private var available: Boolean = false

    init {
        scope.launch {
            available = isAvailable(activity)
            listener.onReady(available)
        }
    }

    private suspend fun isAvailable(activity: FragmentActivity): Boolean {
        val url = config.syncConfig()?.url
        // A null or blank URL means unavailable without asking the factory.
        return if (url.isNullOrBlank()) false else factory.createGallery(activity, url) != null
    }

    // Re-checks availability once verified and notifies the listener only when it changed
    override fun onChanged(value: AgeGateState) {
        if (value is AgeGateState.Verified) {
            scope.launch {
                // takeIf yields null when the result equals the stored value, which skips the
                // callback.
                val availabilityChanged = isAvailable(activity).takeIf { it != available }
                if (availabilityChanged != null) {
                    listener.onReady(availabilityChanged)
                    available = availabilityChanged
                }
            }
        }
    }
}
