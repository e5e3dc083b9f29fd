/*
 * Serializes work by name: instances with the same name share one ReentrantLock, and when file
 * locking is used they also take an exclusive lock on name.lck in lockDir, which excludes other
 * processes. lock takes the thread lock and then the file lock; unlock closes the channel and then
 * releases the thread lock, so it must run on the thread that called lock.
 */
package app.lock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class ProcessFileLock(
    name: String,
    lockDir: File?,
    private val useLockFile: Boolean
) {
    private val lockFile: File?

    private val threadLock: Lock = synchronized(threadLocks) {
        // Guarded by the map's monitor, so concurrent constructions with the same name get one
        // lock.
        threadLocks.getOrPut(name) { ReentrantLock() }
    }

    init {
        lockFile = lockDir?.let { File(it, "$name.lck") }
    }

    private var lockChannel: FileChannel? = null

    fun lock(useFile: Boolean = this.useLockFile) {
        threadLock.lock()

        if (useFile) {
            try {
                val f = lockFile ?: throw IOException("No lock directory was provided.")

                f.parentFile?.mkdirs()

                val fos = FileOutputStream(f)
                val channel = fos.channel
                try {
                    channel.lock()
                } catch (e: IOException) {
                    runCatching { fos.close() }
                    throw e
                }

                lockChannel = channel
            } catch (ignored: IOException) {
                lockChannel = null
            }
        }
    }

    fun unlock() {
        try {
            lockChannel?.close()
        } catch (ignored: IOException) {
        }

        threadLock.unlock()
    }

    companion object {
        private val threadLocks = HashMap<String?, Lock>()
    }
}
