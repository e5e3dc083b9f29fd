/*
 * Lists what video gallery code gets from its host as read-only properties: session, config, a
 * VideoGalleryFactory, a VideoGalleryTracker and a CoroutineScope.
 */
package app.videogallery

import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.CoroutineScope
import videogallery2.VideoGalleryFactory

internal interface VideoGalleryDependencies {
    val session: Session
    val config: Config
    val stateHolder: VideoGalleryFactory
    val videoGalleryTracker: VideoGalleryTracker
    val analyticsTracker: CoroutineScope
}
