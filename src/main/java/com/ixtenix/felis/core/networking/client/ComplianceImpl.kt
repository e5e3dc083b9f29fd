package com.ixtenix.felis.core.networking.client

/**
 * Retry policy that [executeWithRetry] follows: whether to retry, how many attempts, whether to
 * wait for the network instead of failing at once, and who hears of each failed attempt.
 */
class ComplianceImpl(
    val retryEnabled: Boolean,
    val maxAttempts: Int,
    val requiresNetwork: Boolean,
    val failureListener: FailureListener?,
) {
    fun interface FailureListener {
        fun onFailure(attempt: Int, exception: NetworkSource.HttpStatusException)
    }
}

class ComplianceImplBuilder {
    var retryEnabled = false
    var maxAttempts = 3
    var requiresNetwork = false
    var failureListener: ComplianceImpl.FailureListener? = null

    fun build() = ComplianceImpl(retryEnabled, maxAttempts, requiresNetwork, failureListener)
}

/** Thrown by the fast path of [executeWithRetry] when no network is connected. */
class NetworkUnavailableException(message: String) : NetworkSource.HttpStatusException(message)
