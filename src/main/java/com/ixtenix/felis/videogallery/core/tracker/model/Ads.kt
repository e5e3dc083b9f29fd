/*
 * Holds ad settings (an optional type, a mid-roll count and pre-roll and post-roll flags) on top
 * of Tracker's elapsed time, all serialized by Moshi under the same names.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Ads(
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "midRolls")
    val midRolls: Long = 0,

    @Json(name = "preRoll")
    val preRoll: Boolean = false,

    @Json(name = "postRoll")
    val postRoll: Boolean = false

) : Tracker() {
    override fun toString(): String {
        return "Ad(${super.toString()}, type=$type, preRoll=$preRoll, midRolls=$midRolls, postRoll=$postRoll)"
    }
}
