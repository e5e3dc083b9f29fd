/*
 * Records the current and previous VideoGalleryTracker.Screen values, both nullable and null by
 * default, on top of Tracker's elapsed time, for Moshi to serialize.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Screen(
    @Json(name = "current")
    val current: VideoGalleryTracker.Screen? = null,

    @Json(name = "previous")
    val previous: VideoGalleryTracker.Screen? = null
) : Tracker() {

    override fun toString(): String {
        return "Screen(${super.toString()}, current=$current, previous=$previous)"
    }
}
