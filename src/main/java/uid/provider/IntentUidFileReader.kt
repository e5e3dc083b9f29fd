/*
 * Reads a UID string from the content URI carried by a returned intent, reading it through
 * AppUtils.readWithFileLock on the opened file descriptor. Every failure to get non-empty text is
 * tracked as a UidFailedEvent through the provider's logger, and null is returned. The requestName
 * in these events comes from the intent action.
 */
package uid.provider

import android.content.Intent
import app.events.EventFactory.UidFailedEvent
import app.util5.AppUtils
import java.io.FileInputStream
import java.io.FileNotFoundException

class IntentUidFileReader(
    private val intent: Intent,
    private val provider: IntentUidProvider,
    private val requestCode: Int,
    private val reportFailures: Boolean
) {

    fun readFile(): String? {
        // An intent without a data URI returns null, and no event is tracked.
        val intentUri = intent.data ?: return null
        // For example, action "com.x.ACTION_RETURN_FILE" gives "com.x". An action without that
        // suffix, or no action at all, gives "unknown".
        val requestName = intent.action?.let {
            if (it.contains(".ACTION_RETURN_FILE")) {
                it.replace(".ACTION_RETURN_FILE", "")
            } else {
                "unknown"
            }
        } ?: "unknown"

        val uid = try {
            // If openFileDescriptor returns null, uid becomes null and is reported below as empty.
            // use closes the descriptor after reading.
            provider.context.contentResolver.openFileDescriptor(intentUri, "r")?.use {
                AppUtils.readWithFileLock(FileInputStream(it.fileDescriptor)) { stream ->
                    stream.bufferedReader().use { reader ->
                        reader.readText()
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            // A missing file, a permission denial and any other throwable are tracked the same
            // way, with the exception attached and requestCode passed as timeoutMs, and then null
            // is returned.
            provider.logger.trackEventIfActive(
                UidFailedEvent(
                    requestName = requestName,
                    sourceName = "FileProvider",
                    failReason = null,
                    timeoutMs = requestCode,
                    exception = e,
                    reportFailures = reportFailures
                )
            )
            return null
        } catch (e: SecurityException) {
            provider.logger.trackEventIfActive(
                UidFailedEvent(
                    requestName = requestName,
                    sourceName = "FileProvider",
                    failReason = null,
                    timeoutMs = requestCode,
                    exception = e,
                    reportFailures = reportFailures
                )
            )
            return null
        } catch (e: Throwable) {
            provider.logger.trackEventIfActive(
                UidFailedEvent(
                    requestName = requestName,
                    sourceName = "FileProvider",
                    failReason = null,
                    timeoutMs = requestCode,
                    exception = e,
                    reportFailures = reportFailures
                )
            )
            return null
        }

        // Empty or null text is tracked with a fixed failReason and no exception.
        return if (uid.isNullOrEmpty()) {
            provider.logger.trackEventIfActive(
                UidFailedEvent(
                    requestName = requestName,
                    sourceName = "FileProvider",
                    timeoutMs = requestCode,
                    failReason = "uid is null or empty",
                    exception = null,
                    reportFailures = reportFailures
                )
            )
            null
        } else {
            uid
        }
    }

}
