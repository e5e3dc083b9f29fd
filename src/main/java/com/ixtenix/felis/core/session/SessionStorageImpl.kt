/*
 * Stores each session value as a long in the lazily fetched preferences, one edit per write.
 * Nothing is cached, so every read goes back to preferences, and the time comes from the injected
 * clock.
 */
package com.ixtenix.felis.core.session

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

/**
 * Keeps the session in the app's preferences under the keys the legacy migration writes
 * (app.session.LegacyTorteMex): Session.id, Session.start, Session.end.
 */
class SessionStorageImpl(
    private val prefs: Lazy<SharedPreferences>,
    private val clock: SessionProvider,
) : SessionStorage {

    /**
     * Reads 0 until a session is saved, so SessionManager's first start stores id 1.
     */
    override var id: Long
        get() = prefs.get().getLong(KEY_ID, 0L)
        set(value) = prefs.get().edit { putLong(KEY_ID, value) }

    /**
     * -1 means no start has been stored yet; the end uses the same default.
     */
    override var startTime: Long
        get() = prefs.get().getLong(KEY_START, -1L)
        set(value) = prefs.get().edit { putLong(KEY_START, value) }

    override var endTime: Long
        get() = prefs.get().getLong(KEY_END, -1L)
        set(value) = prefs.get().edit { putLong(KEY_END, value) }

    override fun now(): Long = clock.currentTimeMillis()

    private companion object {
        const val KEY_ID = "Session.id"
        const val KEY_START = "Session.start"
        const val KEY_END = "Session.end"
    }
}
