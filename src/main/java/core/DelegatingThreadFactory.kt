package core

import java.util.concurrent.ThreadFactory

/**
 * The ads thread pool's thread factory: threads come from the given factory. Written from its
 * caller, ThreadPoolDispatcherFactory.
 */
class DelegatingThreadFactory(private val delegate: ThreadFactory) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = delegate.newThread(runnable)
}
