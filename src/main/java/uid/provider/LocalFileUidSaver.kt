/*
 * Writes a UID to the ".uid" file under LocalFileUidProvider.LOCK, then reports the outcome
 * through the owner's analytics. Any throwable gives a critical TimeoutEvent with the stack trace,
 * and success gives an ErrorEvent. Both events carry the uid as extra.
 */
package uid.provider

import app.events.EventFactory.ErrorEvent
import app.events.EventFactory.TimeoutEvent
import app.networking.stackTraceToString
import app.util5.AppUtils
import java.io.File
import java.io.FileOutputStream

internal class LocalFileUidSaver(
    private val owner: LocalFileUidProvider,
    private val uid: String
) {

    fun save() {
        try {
            writeToLocalFile()
        } catch (e: Throwable) {
            owner.analytics.trackEventIfActive(
                TimeoutEvent(
                    requestName = "uid",
                    sourceName = "save-failed",
                    isCritical = true,
                    exception = e.stackTraceToString(),
                    extra = uid
                )
            )
            return
        }
        owner.analytics.trackEventIfActive(
            ErrorEvent(
                requestName = "uid",
                sourceName = "save",
                isCritical = true,
                extra = uid
            )
        )
    }

    private fun writeToLocalFile() {
        synchronized(LocalFileUidProvider.LOCK) {
            File(owner.context.filesDir, ".uid").let {
                // FileOutputStream truncates an existing file, so the new UID replaces the old
                // content instead of being appended to it.
                AppUtils.writeWithFileLock(FileOutputStream(it)) { stream ->
                    stream.bufferedWriter().use { writer ->
                        writer.write(uid)
                    }
                }
            }
        }
    }

}
