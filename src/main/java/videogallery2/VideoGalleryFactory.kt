/*
 * Picks a VideoGallery implementation from the URI's prefix and returns it only if that gallery
 * accepts the URI.
 */
package videogallery2

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.ExternalVideoGallery
import com.ixtenix.felis.videogallery.core.impl.JwVideoGallery
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.impl.WebViewVideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import androidx.fragment.app.FragmentActivity
import android.webkit.URLUtil

class VideoGalleryFactory(
    private val tracker: VideoGalleryTracker,
    private val session: Session
) {

    fun createGallery(activity: FragmentActivity, uri: String): VideoGallery? {
        // The jw prefix is tested first because any such URI also starts with o7internal; other
        // o7internal URIs get the WebView gallery, and other valid URLs get the external one.
        val videoGallery = when {
            uri.startsWith("o7internal://videogallery/jw") -> JwVideoGallery(activity, tracker, session)
            uri.startsWith("o7internal") -> WebViewVideoGallery(activity, tracker, session)
            URLUtil.isValidUrl(uri) -> ExternalVideoGallery(activity, tracker)
            else -> null
        }
        // Unmatched URIs and galleries whose canOpen rejects the URI both give null.
        return videoGallery?.takeIf { it.canOpen(uri) }
    }
}
