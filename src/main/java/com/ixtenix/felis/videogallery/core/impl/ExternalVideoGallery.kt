/*
 * Opens a video URL in an external app and reports back when the user returns. open adds a
 * lifecycle observer, stores the callback and sets waitingForReturn, in that order, before
 * starting the activity. The next onResume removes the observer, tracks the return and calls
 * onExit with null.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import android.webkit.URLUtil
import app.lifecycle.startActivity

class ExternalVideoGallery constructor(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker
) : VideoGallery, DefaultLifecycleObserver {

    /**
     * It is set only after addObserver, so onResume ignores the catch-up event that an already
     * resumed activity delivers on registration. Only the real return is counted.
     */
    private var waitingForReturn = false

    private var onExit: ((videoFinishValue: String?) -> Unit)? = null

    override fun canOpen(url: String): Boolean = URLUtil.isValidUrl(url)

    override fun open(url: String, source: String?, onExit: (videoFinishValue: String?) -> Unit) {
        activity.lifecycle.addObserver(this)
        tracker.trackOpen(
                videoIntendedToBePlayed = source,
                videoGallerySourceThatOpens = VideoGalleryTracker.Source.ExternalApp,
                urlOfOpener = url
        )
        this.onExit = onExit
        waitingForReturn = true
        url.startActivity(activity)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (waitingForReturn) {
            activity.lifecycle.removeObserver(this)
            waitingForReturn = false
            tracker.trackReturn()
            // External apps give no finish value, so the callback always receives null.
            onExit?.invoke(null)
        }
    }
}
