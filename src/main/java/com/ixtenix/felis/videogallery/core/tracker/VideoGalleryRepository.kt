package com.ixtenix.felis.videogallery.core.tracker

import android.content.SharedPreferences
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import app.networking.JsonSerializer

/**
 * Keeps the tracker's state in preferences so that a session cut short by the process ending is
 * still closed on the next start. The sequence number is a long; the rest is stored as JSON.
 */
class VideoGalleryRepository(val preferences: SharedPreferences, private val jsonSerializer: JsonSerializer) {

    enum class Key(val prefKey: String, val type: Class<*>) {
        Sequence("video-gallery-sequence", Long::class.java),
        Session("video-gallery-session", com.ixtenix.felis.videogallery.core.tracker.model.Session::class.java),
        Video("video-gallery-video", com.ixtenix.felis.videogallery.core.tracker.model.Video::class.java),
        Ad("video-gallery-ad", Ads::class.java),
        Screen("video-gallery-screen", com.ixtenix.felis.videogallery.core.tracker.model.Screen::class.java),
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: Key): T? {
        if (!preferences.contains(key.prefKey)) return null
        if (key == Key.Sequence) return preferences.getLong(key.prefKey, 0L) as T
        val json = preferences.getString(key.prefKey, null) ?: return null
        return runCatching { jsonSerializer.deserialize(key.type, json) as T? }.getOrNull()
    }

    /**
     * Null values leave what is stored under their key unchanged.
     */
    fun saveState(session: Session? = null, video: Video? = null, ad: Ads? = null, screen: Screen? = null) {
        val editor = preferences.edit()
        mapOf(Key.Session to session, Key.Video to video, Key.Ad to ad, Key.Screen to screen).forEach { (key, value) ->
            if (value != null) {
                @Suppress("UNCHECKED_CAST")
                editor.putString(key.prefKey, jsonSerializer.serialize(key.type as Class<Any>, value))
            }
        }
        editor.apply()
    }
}
