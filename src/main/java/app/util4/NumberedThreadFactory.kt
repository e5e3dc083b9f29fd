package app.util4

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * A [ThreadFactory] that lets [delegate] create the threads and names each one with [nameFormat]
 * and an increasing counter.
 */
internal class NumberedThreadFactory(private val delegate: ThreadFactory) : ThreadFactory {
    private val nameFormat = "felis-default-%d"
    private val threadCount = AtomicLong()

    override fun newThread(runnable: Runnable): Thread {
        val thread = delegate.newThread(runnable)
        // getAndIncrement hands out 0, 1, 2… atomically, so concurrent calls never share a number;
        // the first thread is "felis-default-0".
        thread.name = String.format(Locale.ROOT, nameFormat, threadCount.getAndIncrement())
        return thread
    }
}
