/*
 * Outcome of a billing step with an optional message. EMPTY and SUCCESS are shared instances, and
 * Failure prints only its cause's message.
 */
package billing2

sealed class Result(val message: String?) {
    class Empty : Result(null) {
        companion object {
            val EMPTY = Empty()
        }
    }

    class Success(message: String? = null): Result(message) {
        companion object {
            val SUCCESS = Success()
        }
    }

    class Failure(val cause: Throwable, message: String? = null) : Result(message) {
        override fun toString(): String = "Error(${cause.message})"
    }
}
