package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Unlike the other models this does not extend Tracker, so it has no elapsedTime. Only
 * finishEventSent and isPlaying can change in place. Transient fields are neither written nor
 * read, so after deserialization they hold their defaults, e.g. lastPosition is Long.MAX_VALUE and
 * playSource is PlayButton.
 */
@JsonClass(generateAdapter = true)
class Video(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "duration")
    val duration: Long = 0,

    @Json(name = "secondsWatched")
    val secondsWatched: Long = 0, // number of seconds watched

    @Json(name = "maxPointsSeen")
    val maxPointsSeen: Set<Int> = LinkedHashSet(),

    // Last watched video position
    @Transient
    val lastPosition: Long = Long.MAX_VALUE,

    // Playlist id
    @Transient
    val playlistId: String? = null,

    // How the video was played
    @Transient
    val playSource: VideoGalleryTracker.PlaySource = VideoGalleryTracker.PlaySource.PlayButton,

    @Transient
    val previousVideoId: String? = null,

    // True if playEvent was already sent
    @Json(name = "playEventSent")
    val playEventSent: Boolean = false,

    // True if finishEvent was already sent
    @Json(name = "finishEventSent")
    var finishEventSent: Boolean = false,

    // True if completeEvent was already sent
    @Json(name = "completeEventSent")
    val completeEventSent: Boolean = false,

    // True if video is currently playing
    @Transient
    var isPlaying: Boolean = false
) {
    override fun toString(): String {
        return "Video(id=$id, duration=$duration, " +
            "secondsWatched=$secondsWatched, maxPointsSeen=$maxPointsSeen, lastPosition=$lastPosition, " +
            "playlistId=$playlistId, playSource=$playSource," +
            "previousVideoId=$previousVideoId, playEventSent=$playEventSent, finishEventSent=$finishEventSent, " +
            "completeEventSent=$completeEventSent, isPlaying=$isPlaying)"
    }
}
