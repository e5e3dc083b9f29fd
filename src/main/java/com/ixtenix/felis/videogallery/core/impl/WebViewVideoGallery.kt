/*
 * Shows a video gallery URL in a web view destination and restores state on return. open registers
 * itself for results, navigates with WEBVIEW_REQUEST_CODE, tracks the open and switches the
 * session scene to VideoGallery. The matching result tracks the return, restores the saved scene
 * and unregisters the listener.
 */
package com.ixtenix.felis.videogallery.core.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import app.activity.init.Destination.WebViewVideoGalleryDestination
import app.activity.init.NavigationProvider

class WebViewVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.ActivityResultListener {

    /**
     * Scene active before open. requireNotNull in onActivityResult throws if a matching result
     * arrives with none saved.
     */
    private var savedScene: Session.Scene? = null

    override fun canOpen(url: String): Boolean =
            isDestinationReachable(WebViewVideoGalleryDestination(url), activity)

    override fun open(url: String, source: String?, onExit: (videoFinishValue: String?) -> Unit) {
        NavigationProvider.getNavigation(activity).let {
            // Registered before navigating so the web view's result is caught.
            it.observeActivityResult(activity, this)
            it.navigateToDestination(
                destination = WebViewVideoGalleryDestination(url),
                requestCode = WEBVIEW_REQUEST_CODE
            )
        }

        tracker.trackOpen(source, VideoGalleryTracker.Source.WebView, url)
        // Saved before the scene is overwritten, so the return can put it back.
        savedScene = session.scene
        session.scene = Session.Scene.VideoGallery
    }

    /**
     * Only WEBVIEW_REQUEST_CODE is claimed, and other codes return false for other listeners.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean =
            when (requestCode) {
                WEBVIEW_REQUEST_CODE -> {
                    tracker.trackReturn()
                    session.scene = requireNotNull(savedScene)
                    NavigationProvider.getNavigation(activity).unregisterActivityResultListener(this)
                    true
                }
                else -> false
            }

    private companion object {
        private const val WEBVIEW_REQUEST_CODE = 1515
    }
}
