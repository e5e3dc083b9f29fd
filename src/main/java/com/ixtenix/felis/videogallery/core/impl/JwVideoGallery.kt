/*
 * Routes video URLs to JW player destinations and handles their results. Cinema and IAP URLs are
 * split into path segments and sent to one destination each. They get no tracking or scene change,
 * and their result passes a videoFinish value to onExit. Other URLs build a destination list,
 * usually with the showcase first. They are tracked, and the session scene is switched to
 * VideoGallery until onActivityResult restores it. The instance registers itself as the result
 * listener before each navigation and unregisters itself once a matching result arrives.
 */
package com.ixtenix.felis.videogallery.core.impl

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.Destination
import app.activity.init.Destination.DeepLinkDestination
import app.activity.init.Destination.JwCinemaDestination
import app.activity.init.Destination.JwIapDestination
import app.activity.init.Destination.PlayerUrlDestination
import app.activity.init.Destination.PlaylistUrlDestination
import app.activity.init.Destination.VideoGalleryShowcaseDestination
import app.activity.init.NavigationProvider

class JwVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session,
) : VideoGallery, Navigation.ActivityResultListener {

    /**
     * Callback from the latest open. Results for cinema and IAP invoke it, and every matching
     * result clears it.
     */
    private var onExit: ((videoFinishValue: String?) -> Unit)? = null
    /**
     * Scene active before a plain gallery open, restored on the JW_REQUEST_CODE result.
     */
    private var savedScene: Session.Scene? = null

    private companion object {
        private const val JW_REQUEST_CODE = 1516
        private const val JW_CINEMA_REQUEST_CODE = 1517
        /**
         * Cinema and IAP results go through the same branch of onActivityResult.
         */
        private const val JW_IAP_REQUEST_CODE = 1517
    }

    /**
     * The showcase must be reachable, and then the URL must match one case. It can be a reachable
     * deep link, a four-segment path with "player" second, or the cinema or IAP prefix. For
     * example, the path /x/player/P1/V1 gives [x, player, P1, V1] and passes.
     */
    override fun canOpen(url: String): Boolean =
            isDestinationReachable(VideoGalleryShowcaseDestination.showcase, activity) &&
                    (isDestinationReachable(DeepLinkDestination(url), activity) ||
                            Uri.parse(url).pathSegments.let { it.size == 4 && it[1] == "player" } ||
                            url.startsWith("o7internal://videogallery/jw/cinema") ||
                            url.startsWith("o7internal://videogallery/jw/iap"))

    override fun open(url: String, source: String?, onExit: (videoFinishValue: String?) -> Unit) {
        this.onExit = onExit
        val cinemaCall: Boolean = url.startsWith("o7internal://videogallery/jw/cinema")
        val iapCall: Boolean = url.startsWith("o7internal://videogallery/jw/iap")
        if (cinemaCall || iapCall) {
            val uri = Uri.parse(url)
            if (cinemaCall) {
                val videoToken: String
                val flavour: String
                when (uri.pathSegments.size) {
                    3 -> {
                        videoToken = uri.pathSegments[2]
                        flavour = Destination.DEFAULT_VALUE
                    }
                    4 -> {
                        videoToken = uri.pathSegments[2]
                        flavour = uri.pathSegments[3]
                    }
                    else -> error("Illegal cinema url path segment size, url='$url'")
                }
                NavigationProvider.getNavigation(activity).let {
                    // The listener is registered before navigating so the cinema result reaches
                    // onActivityResult.
                    it.observeActivityResult(activity, this)
                    it.navigateToDestinations(
                        destinations = listOf(
                            JwCinemaDestination(
                                videoId = videoToken,
                                playerId = flavour
                            )
                        ),
                        requestCode = JW_CINEMA_REQUEST_CODE
                    )
                }
            } else {
                var screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                val placementName: String
                val playlistId: String
                val channelId: String
                // For /jw/iap/ch/place/pl the segments are channel ch, placement place and
                // playlist pl. A sixth segment switches to landscape only when it equals
                // "landscape", otherwise portrait stays.
                when (uri.pathSegments.size) {
                    5 -> {
                        channelId = uri.pathSegments[2]
                        placementName = uri.pathSegments[3]
                        playlistId = uri.pathSegments[4]
                    }
                    6 -> {
                        channelId = uri.pathSegments[2]
                        placementName = uri.pathSegments[3]
                        playlistId = uri.pathSegments[4]
                        if (uri.pathSegments[5] == "landscape") {
                            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        }
                    }
                    else -> error("Illegal iap url path segment size, url='$url'")
                }
                NavigationProvider.getNavigation(activity).let {
                    it.observeActivityResult(activity, this)
                    it.navigateToDestinations(
                        destinations = listOf(
                            JwIapDestination(
                                videoId = playlistId,
                                playerId = channelId,
                                iapString = placementName,
                                orientation = screenOrientation
                            )
                        ),
                        requestCode = JW_IAP_REQUEST_CODE
                    )
                }
            }
        } else {
            val destinations = mutableListOf<Destination>()
            val uri = Uri.parse(url)
            val pathSegments = uri.pathSegments
            // The showcase is put first unless the URL itself ends in showcase, which avoids
            // adding it twice.
            if (uri.lastPathSegment != "showcase") {
                destinations.add(VideoGalleryShowcaseDestination.showcase)
            }
            when {
                // The same shape canOpen accepts. /x/player/P1/V1 adds a playlist destination with
                // id P1 and then a player destination with id V1.
                pathSegments.size == 4 && pathSegments[1] == "player" -> {
                    // Used to pick up playlistId
                    val playlistIdName = "id"
                    val playlistId = pathSegments[2]
                    destinations.add(
                        element = PlaylistUrlDestination(
                            R.string.felis_navigation_jw_videogallery_playlist_url,
                            mapOf(playlistIdName to playlistId)
                        )
                    )
                    // Used to pick up videoId
                    val videoIdName = "id"
                    val videoId = pathSegments[3]
                    destinations.add(
                        element = PlayerUrlDestination(
                            R.string.felis_navigation_jw_videogallery_player_url,
                            mapOf(videoIdName to videoId)
                        )
                    )
                }
                else -> {
                    destinations.add(
                        element = DeepLinkDestination(url)
                    )
                }
            }
            NavigationProvider.getNavigation(activity).let {
                it.observeActivityResult(activity, this)
                it.navigateToDestinations(
                    destinations = destinations,
                    requestCode = JW_REQUEST_CODE
                )
            }

            tracker.trackOpen(source, VideoGalleryTracker.Source.JwPlayer, url)
            // The current scene is saved before it is overwritten, so the return can put it back.
            savedScene = session.scene
            session.scene = Session.Scene.VideoGallery
        }
    }

    /**
     * Returns true only for this class's request codes, so results for other codes stay with other
     * listeners.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean =
            when (requestCode) {
                JW_REQUEST_CODE -> {
                    tracker.trackReturn()
                    // Throws if savedScene is null. It is set only by the plain gallery branch of
                    // open.
                    session.scene = requireNotNull(savedScene)
                    NavigationProvider.getNavigation(activity).unregisterActivityResultListener(this)
                    // On this path onExit is dropped without being called.
                    onExit = null
                    true
                }
                JW_CINEMA_REQUEST_CODE, JW_IAP_REQUEST_CODE -> {
                    onExit?.apply {
                        // Passes the videoFinish string from the result bundle, or null when there
                        // is no bundle or key.
                        invoke(data?.getString("videoFinish"))
                    }
                    NavigationProvider.getNavigation(activity).unregisterActivityResultListener(this)
                    onExit = null
                    true
                }
                else -> false
            }
}
