package com.ixtenix.felis.videogallery.core.tracker

import androidx.lifecycle.Lifecycle

/**
 * Analytics of one video gallery visit: its session, the screens shown and the videos played.
 */
interface VideoGalleryTracker {

    fun trackOpen(videoIntendedToBePlayed: String?, videoGallerySourceThatOpens: Source?, urlOfOpener: String?)

    fun trackReturn()

    fun openScreen(currentScreen: Screen)

    fun startVideo(playlistId: String?, prevVideoId: String?)

    /**
     * Ends a session left over from an earlier run and follows the lifecycle from then on.
     */
    fun restoreState(lifecycle: Lifecycle)

    /**
     * Which kind of gallery the session runs in.
     */
    enum class Source {
        JwPlayer,
        WebView,
        ExternalApp,
    }

    enum class Screen {
        Showcase,
        Playlist,
        Player,
    }

    /**
     * Why a video's Finish event is sent; eventName goes out as the event's level.
     */
    enum class Event(val eventName: String) {
        Exit("exit"),
        SwitchScreen("switch-screen"),
        NewVideoStart("new-video-start"),
    }

    enum class PlaySource {
        PlayButton,
    }
}
