/*
 * Loads a previously saved UID from the ".uid" file in the app's files directory, running on the
 * given dispatcher. The read is done under the shared LOCK, which LocalFileUidSaver also holds
 * while writing, so reads and writes made through these classes in one process never overlap. A
 * missing file gives null with no event. A read error or unusable content is tracked as a critical
 * LoadFailedEvent.
 */
package uid.provider

import android.content.Context
import app.analytics3.AnalyticsTracker
import app.events.EventFactory.LoadFailedEvent
import app.networking.stackTraceToString
import app.util5.AppUtils
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LocalFileUidProvider(
    internal val context: Context,
    internal val analytics: AnalyticsTracker,
    internal val dispatcher: CoroutineDispatcher
) : UidProvider {

    override suspend fun provideUid(): String? {
        return withContext(dispatcher) {
            var uid: String? = null
            var readError: Throwable? = null
            synchronized(LOCK) {
                val file = File(context.filesDir, ".uid")
                // An absent file returns null straight out of withContext, with no analytics
                // event.
                if (!file.exists()) {
                    return@withContext null
                }
                uid = try {
                    AppUtils.readWithFileLock(FileInputStream(file)) {
                        it.bufferedReader().use { reader ->
                            reader.readText()
                        }
                    }
                } catch (e: Throwable) {
                    readError = e
                    null
                }
            }
            val content = uid
            // The literal text "null" is rejected along with empty text. Either one falls through
            // to the failure report.
            if (!content.isNullOrEmpty() && content != "null") {
                return@withContext content
            }
            // Report the read failure, or the unusable content if reading succeeded
            val error = readError ?: Exception("Invalid file content")
            analytics.trackEventIfActive(
                LoadFailedEvent(
                    requestName = "uid",
                    sourceName = "load-failed",
                    isCritical = true,
                    exception = error.stackTraceToString()
                )
            )
            null
        }
    }

    /**
     * Writes the UID to the .uid file, see LocalFileUidSaver.
     */
    fun saveUidToFile(uid: String) = LocalFileUidSaver(this, uid).save()

    companion object {
        // A process-wide monitor shared by provideUid and LocalFileUidSaver.writeToLocalFile.
        internal val LOCK = Any()
    }

}
