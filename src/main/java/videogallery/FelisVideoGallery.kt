/*
 * Tracks when the user enters and leaves the video gallery, opens the gallery and registers
 * listeners for gallery availability. Each public method launches its work on the analytics
 * tracker's coroutine scope, and the dependencies are built only when first used. onEnter saves
 * the current session scene and switches to the gallery scene, and onExit restores it, so the two
 * calls must alternate.
 */
package videogallery

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withCreated
import app.bootstrap.AppServices
import app.videogallery.VideoGalleryComponent
import app.videogallery.VideoGalleryDependencies
import gallerycallbacks.VideoGalleryReadyCallback
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.launch
import videogallery2.VideoGalleryObserver

public object FelisVideoGallery {
    // Scene that was active before entering the gallery, restored on exit
    public var scene: Session.Scene? = null
    /**
     * Guards the enter and exit pairing: a second onEnter or an onExit without a prior enter fails
     * its check and throws inside the launched coroutine.
     */
    private var entered = false
    private val dependencies: Lazy<VideoGalleryDependencies> = lazy { VideoGalleryComponent(AppServices.getInstance()) }

    fun onEnter(source: String) {
        dependencies.value.analyticsTracker.launch {
            check(isSupported(source)) { "Unsupported video gallery enter source='$source'" }
            check(!entered)
            entered = true
            dependencies.value.videoGalleryTracker.trackOpen(source, VideoGalleryTracker.Source.JwPlayer, "")
            scene = dependencies.value.session.scene
            dependencies.value.session.setScene(Session.Scene.VideoGallery)
        }
    }

    fun onExit() {
        dependencies.value.analyticsTracker.launch {
            check(entered)
            dependencies.value.videoGalleryTracker.trackReturn()
            // Throws if no scene was saved on entry.
            dependencies.value.session.setScene(requireNotNull(scene))
            scene = null
            entered = false
        }
    }

    fun open(
        activity: FragmentActivity,
        url: String? = null,
        source: String? = null,
        onFail: () -> Unit = {},
        onExit: (String?) -> Unit = {},
    ) {
        dependencies.value.analyticsTracker.launch {
            // A null or blank url falls back to the synced config url, and onFail runs only when
            // that is null too.
            val videoGalleryUrl = url.takeUnless { it.isNullOrBlank() }
                ?: dependencies.value.config.syncConfig()?.url
            if (null == videoGalleryUrl) {
                onFail()
            } else {
                val gallery = dependencies.value.stateHolder.createGallery(activity, videoGalleryUrl)
                // onFail also runs when createGallery returns null or when open returns null.
                gallery?.open(videoGalleryUrl, source) { onExit(it) }
                    ?: onFail()
            }
        }
    }

    fun addAvailableListener(
        activity: FragmentActivity,
        owner: LifecycleOwner,
        listener: VideoGalleryReadyCallback,
    ) {
        dependencies.value.analyticsTracker.launch {
            // Suspends until the activity is at least created, then observes config state for as
            // long as owner's lifecycle allows.
            activity.lifecycle.withCreated {
                dependencies.value.config.stateLiveData.observe(
                    owner,
                    VideoGalleryObserver(
                        activity,
                        dependencies.value.config,
                        listener,
                        dependencies.value.stateHolder,
                        dependencies.value.analyticsTracker,
                    ),
                )
            }
        }
    }

    /**
     * Any non-blank source is accepted.
     */
    private fun isSupported(source: String): Boolean = source.isNotBlank()
}
