/*
 * Writes timestamped lines to rotating files in logDir. log only enqueues the time and message; a
 * coroutine started at construction on the given dispatcher creates logDir and writes entries in
 * send order, keeping one writer open between messages.
 */
package app.compliance3

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FileLogger(
    private val logDir: File,
    dispatcher: CoroutineDispatcher
) {
    /**
     * Unlimited capacity, so trySend never suspends or fails for lack of room.
     */
    private val queue = Channel<Pair<Long, String>>(Channel.UNLIMITED)
    private var writer: FileWriter? = null
    private val dateFormat by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    }

    init {
        GlobalScope.launch(dispatcher) {
            if (!logDir.exists()) logDir.mkdirs()
            queue.receiveAsFlow().collect { (time, msg) -> writeLog(time, msg) }
        }
    }

    private fun writeLog(time: Long, msg: String) {
        val logFile = File(logDir, "compliance.0.log")

        // Rotate once the current file exceeds 1 MB, keeping at most five files
        if (logFile.exists() && logFile.length() > 1024 * 1024) {
            writer?.apply {
                runCatching { close() }
                writer = null
            }
            // Deleting 4 first, then renaming 3 to 4 and so on down to 0 to 1, frees each target
            // name before it is used.
            for (i in 4 downTo 0) {
                val f = File(logDir, "compliance.$i.log")
                if (f.exists()) {
                    if (i == 4) f.delete()
                    else f.renameTo(File(logDir, "compliance." + (i + 1) + ".log"))
                }
            }
        }

        // If opening fails the message is dropped; the next message tries to open the file again.
        val fw = writer ?: try {
            FileWriter(logFile, true).also { writer = it }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        try {
            fw.append("[${dateFormat.format(time)}] $msg\n")
            fw.flush()
        } catch (e: IOException) {
            runCatching { fw.close() }
            // Clearing writer makes the next message reopen the file.
            writer = null
        }
    }

    fun log(message: String) {
        // The timestamp is taken here, not when the queued write runs.
        queue.trySend(System.currentTimeMillis() to message)
    }
}
