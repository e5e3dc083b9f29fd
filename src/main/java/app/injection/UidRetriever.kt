/*
 * Contract for a shared UID: a nullable read, a suspending wait for a value, an update call, and
 * change listeners.
 */
package app.injection

import android.app.Application

interface UidRetriever {
    fun registerActivityCallbacks(application: Application)

    suspend fun setUid(uid: String)

    suspend fun awaitUid(): String

    fun getUid(): String?

    interface UidListener {
        fun onUidChanged(uid: String)
    }

    fun addListener(listener: UidListener)
}
