package app.analytics.storage

import app.analytics4.EventUploader
import t6.a_2
import x6.c_2

internal class CompositeCallback(
        private val mainCallback: EventUploader,
        private val callbacks: Set<a_2>
) : androidx.room.RoomDatabase.b_2() {

    /**
     * The main uploader always receives the event before any callback in the set.
     */
    override fun a(event: c_2) {
        mainCallback.upload(event)
        for (callback in callbacks) {
            callback.a(event)
        }
    }

}
