/*
 * Turns video gallery activity into analytics events, keeping the current session, screen, video
 * and ads in memory. trackOpen starts a session and bumps the persisted sequence number.
 * openScreen, startVideo and trackReturn each close out the current video with at most one finish
 * event, through sendFinishEvent. onPause folds running clocks into elapsed times and persists the
 * state, and onResume restarts those clocks; both do nothing while sourceType is null or
 * ExternalApp. restoreState reloads the persisted state and closes it at once with trackReturn.
 */
package com.ixtenix.felis.videogallery.core.tracker

import android.os.SystemClock
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics3.AnalyticsTracker
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository.Key
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.Event
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.Source
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import events.EnterEvent
import events.ExitEvent
import app.networking.JsonSerializer
import kotlinx.coroutines.CoroutineScope
import screens.ScreenOpenEvent
import unnamed.isExternalSource
import java.net.URI

class VideoGalleryTrackerImpl(
    private val analytics: AnalyticsTracker,
    private val jsonParser: JsonSerializer,
    private val videoGalleryRepository: VideoGalleryRepository,
    private val scope: CoroutineScope
) : VideoGalleryTracker,
    DefaultLifecycleObserver {

    /**
     * Set only by trackOpen and cleared by trackReturn; while null, the lifecycle callbacks skip
     * timing and saving.
     */
    private var sourceType: Source? = null

    /**
     * Sent as levelIndex in every event, so events from one gallery visit share a number.
     */
    private var sequenceNumber = 0L

    private var session: Session? = null
    private var screen: com.ixtenix.felis.videogallery.core.tracker.model.Screen? = null
    private var video: Video? = null
    private var ads: Ads? = null
    private var source: String = ""

    private val latestSuccessfulAdRequestPosition = ""
    private var onCloseListener: ((String) -> Unit)? = null

    //Session
    override fun trackOpen(source: String?, type: Source?, url: String?) {
        sourceType = type
        // Counts visits across launches: a stored 4 gives 5, and no stored value gives 1.
        sequenceNumber = (videoGalleryRepository.get<Long>(Key.Sequence) ?: 0L) + 1L
        videoGalleryRepository.preferences.edit().putLong("video-gallery-sequence", sequenceNumber).apply()
        this@VideoGalleryTrackerImpl.source = source.orEmpty()

        analytics.trackEventIfActive(
            EnterEvent(
                category = "vg",
                action = "enter",
                level = source,
                levelType = url,
                levelIndex = sequenceNumber,
            )
        )
        val newSession = Session(source = source, url = url)
        session = newSession

        // add the time since startedAt to the elapsed time, then restart the clock
        newSession.elapsedTime = SystemClock.elapsedRealtime() - newSession.startedAt + newSession.elapsedTime
        newSession.startedAt = SystemClock.elapsedRealtime()
        // Saves only the session and video here; ads and screen are saved on pause.
        videoGalleryRepository.saveState(session = session, video = video)

        url?.let {
            // This return leaves trackOpen itself, since let is inline; other URLs create no video
            // or ads.
            if (!it.startsWith("o7internal://videogallery/jw/player")) return
            // Example: a path of /jw/player/abc splits into "", "jw", "player", "abc" (size 4), so
            // the video has no playlist. /jw/player/abc/def gives size 5 and playlistId "abc". Any
            // other size leaves video and ads unchanged.
            val splitUrl = URI(it).path.split("/")
            when (splitUrl.size) {
                4 -> {
                    video = Video()
                    ads = Ads()
                }
                5 -> {
                    val playlistId = splitUrl[3]
                    video = Video(playlistId = playlistId)
                    ads = Ads()
                }
            }
        }
    }

    override fun trackReturn() {
        // Without an open session there is nothing to close, so no exit event is sent.
        session ?: return
        // Elapsed times are brought up to date first, so the exit event counts time up to now.
        ads?.updateElapsedTime()
        screen?.updateElapsedTime()
        session?.updateElapsedTime()

        // The video is finished when the user leaves from the player, or from another screen when
        // the session came from an external source.
        if (screen?.current != VideoGalleryTracker.Screen.Player) {
            if (isExternalSource(session?.source)) {
                sendFinishEvent(Event.Exit)
            }
        } else {
            sendFinishEvent(Event.Exit)
        }

        analytics.trackEventIfActive(
            ExitEvent(
                category = "vg",
                action = "exit",
                amount = session?.elapsedTime ?: 0L,
                level = session?.uniqueVideos?.size.toString(),
                levelType = session?.completedVideos.toString(),
                levelIndex = sequenceNumber,
                levelVersion = session?.totalPlayTime ?: 0L,
            )
        )
        // The sequence entry is kept, so the next trackOpen keeps counting from it.
        videoGalleryRepository.preferences.edit {
            Key.Sequence
            remove("video-gallery-session")
            remove("video-gallery-video")
            remove("video-gallery-ad")
            remove("video-gallery-screen")
        }
        // Clearing these means a later sendFinishEvent or trackReturn does nothing until trackOpen
        // runs again.
        session = null
        screen = null
        video = null
        ads = null

        sourceType = null
        onCloseListener = null
    }

    //Screen
    override fun openScreen(currentScreen: VideoGalleryTracker.Screen) {
        // Closes the outgoing screen's clock before its elapsed time is read for the event.
        screen?.updateElapsedTime()

        val lastScreen = screen?.current
        val elapsedTime = screen?.elapsedTime
        // Leaving the player ends the current video's tracking with reason SwitchScreen.
        if (lastScreen == VideoGalleryTracker.Screen.Player) {
            sendFinishEvent(Event.SwitchScreen)
            video?.isPlaying = false
        }
        analytics.trackEventIfActive(
            ScreenOpenEvent(
                category = "vg",
                action = "screen-open",
                amount = elapsedTime,
                level = lastScreen?.name,
                currentVGScreen = currentScreen.name,
                levelIndex = sequenceNumber,
            )
        )

        // The new screen records the previous one; its own clock is started by the Screen model.
        screen = com.ixtenix.felis.videogallery.core.tracker.model.Screen(currentScreen, lastScreen)
    }

    //Video
    override fun startVideo(playlistId: String?, prevVideoId: String?) {
        // Any earlier video is finished before it is replaced, so its stats are not lost.
        sendFinishEvent(Event.NewVideoStart)
        video = Video(playlistId = playlistId, previousVideoId = prevVideoId)
        ads = Ads()
    }

    private fun sendFinishEvent(event: Event) {
        // Sends only for a video that reported play and has not yet reported finish, so each Video
        // object yields at most one finish event. Example: preRoll true, 2 mid-rolls, no post-roll
        // and 37 entries in maxPointsSeen give counts of 1, 2, 0 and 37.
        video?.takeIf { it.playEventSent && !it.finishEventSent }?.also { nonNullVideo ->
            val data = VideoGalleryEvents.Finish.FinishData(
                preRolls = if (ads?.preRoll == true) 1L else 0L,
                midRolls = ads?.midRolls ?: 0L,
                postRoll = if (ads?.postRoll == true) 1L else 0L,
                uniqueVideoSecondsPlayed = nonNullVideo.maxPointsSeen.size.toLong()
            )
            // The counts travel as a JSON string in the orderId slot of the event.
            val orderId = jsonParser.serialize(VideoGalleryEvents.Finish.FinishData::class.java, data)
            val e = VideoGalleryEvents.Finish(
                category = "vg-video",
                action = "finish",
                amount = nonNullVideo.secondsWatched,
                orderId = orderId,
                level = event.eventName,
                levelType = nonNullVideo.id ?: "",
                levelIndex = sequenceNumber,
                levelVersion = nonNullVideo.duration,
                levelDescription = if (nonNullVideo.completeEventSent) "true" else "false",
                success = false,
            )
            analytics.trackEventIfActive(e)
            // Set after sending, so later calls from openScreen, startVideo or trackReturn skip
            // this video.
            nonNullVideo.finishEventSent = true
        }
    }

    //DefaultLifecycleObserver
    override fun onResume(owner: LifecycleOwner) {
        // Restarts the clocks after a pause; time spent away is not counted, because onPause
        // already folded in the elapsed time.
        sourceType?.takeIf { it != Source.ExternalApp }?.also {
            session?.startedAt = SystemClock.elapsedRealtime()
            screen?.startedAt = SystemClock.elapsedRealtime()
            ads?.startedAt = SystemClock.elapsedRealtime()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        sourceType?.takeIf { it != Source.ExternalApp }?.also {
            ads?.updateElapsedTime()
            screen?.updateElapsedTime()
            session?.updateElapsedTime()
            // Persists all four parts, so restoreState can rebuild them if the process dies.
            videoGalleryRepository.saveState(
                session = session,
                video = video,
                ad = ads,
                screen = screen
            )
        }
    }

    /**
     * Registers this tracker for lifecycle callbacks, then reloads the saved state only to close
     * it out. trackReturn sends any pending finish and the exit, then clears everything, so no
     * restored session stays open.
     */
    override fun restoreState(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)

        // restore
        sequenceNumber = videoGalleryRepository.get(Key.Sequence) ?: 0L
        session = videoGalleryRepository.get(Key.Session)
        video = videoGalleryRepository.get(Key.Video)
        ads = videoGalleryRepository.get(Key.Ad)
        screen = videoGalleryRepository.get(Key.Screen)

        trackReturn()
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
}
