/*
 * Carries a code set by the constructor used: MAX_RETRIES when the attempts ran out,
 * ERROR_STATUS_CODE when a coded backend error stopped the retries.
 */
package app.compliance.state

import app.error.CodedException

/**
 * Exception thrown when retrying with backoff fails
 */
class RetryFailedException : Exception {
    val errorCode: ErrorCode

    constructor(message: String) : super(message) {
        this.errorCode = ErrorCode.MAX_RETRIES
    }

    constructor(message: String, cause: CodedException) : super(message, cause){
        this.errorCode = ErrorCode.ERROR_STATUS_CODE
    }

    enum class ErrorCode {
        MAX_RETRIES,
        ERROR_STATUS_CODE,
    }
}
