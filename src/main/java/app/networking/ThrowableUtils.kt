/*
 * Turns throwables into short log text and HTTP status codes. toErrorMessage first unwraps an
 * HttpStatusException that has a cause. It then writes HTTP errors as a code plus an optional
 * message, timeouts and stream resets as one word, and anything else as the receiver's full stack
 * trace. getHttpStatusCode reads the status through client wrapper exceptions, and isClientError
 * relies on it.
 */
package app.networking

import com.ixtenix.felis.core.networking.client.FelisHttpClient.FelisHttpClientException
import com.ixtenix.felis.core.networking.client.NetworkSource.HttpStatusException
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException

fun Throwable?.stackTraceToString(): String {
    val sw = StringWriter()

    // A null receiver prints nothing, so the result is an empty string.
    this?.printStackTrace(PrintWriter(sw))

    return sw.toString()
}

fun Throwable.toErrorMessage(): String {

    // After unwrapping, the cause's type picks the branch below; for example, a wrapped timeout
    // gives "timeout".
    val throwable = if (this is HttpStatusException && cause != null) {
        cause
    } else this

    val message = when (throwable) {
        is HttpException -> {
            buildString {
                append("HttpException ")
                append(throwable.code())
                val errorMessage = throwable.message()
                if (errorMessage.isNotEmpty()) {
                    append(" ")
                    append(throwable.message())
                }
            }
        }
        is HttpStatusException -> buildString {
            append("HttpException ")
            append(throwable.statusCode)
            val errorMessage = throwable.message

            if (errorMessage.isNullOrEmpty().not()) {
                append(" ")
                append(throwable.message)
            }
        }
        is SocketTimeoutException -> "timeout"
        is StreamResetException -> "reset"
        else -> stackTraceToString()
    }

    return message
}

fun Throwable?.getHttpStatusCode(): Int? {
    return when (this) {
        is HttpException -> code()
        // Client wrapper exceptions carry the status of their cause
        is FelisHttpClientException -> cause?.getHttpStatusCode()
        is HttpStatusException -> statusCode
        else -> null
    }
}

fun Exception.isClientError(): Boolean = getHttpStatusCode()?.let {
    // For example, 404 gives true, while 429, 500 and a missing code all give false.
    it != 429 && it in 400..499
} ?: false
