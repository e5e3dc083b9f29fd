package app.analytics.tracker

import com.ixtenix.felis.core.networking.client.ComplianceImpl
import com.ixtenix.felis.core.networking.client.NetworkSource

/**
 * The [AttemptFailureListener] serves as a failure listener on attempt failure in the backoff
 * retry mechanism. It is responsible for calling [RemoteConfigNetwork.RequestErrorHandler] when
 * specified.
 */
internal class AttemptFailureListener(
    private val callback: ((Int, String, Exception) -> Unit)?,
    private val executor: HostnamePriorityListExecutor
) : ComplianceImpl.FailureListener {
    /**
     * This reads currentIndex before the next attempt increments it, so the reported hostname is
     * the one that just failed.
     */
    override fun onFailure(attempt: Int, exception: NetworkSource.HttpStatusException) {
        callback?.invoke(attempt, executor.hostnames[executor.currentIndex / 2], exception)
    }
}
