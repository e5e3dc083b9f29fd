@file:JvmName("ResultKt")

package hp

/**
 * Wraps [exception] into a [Result.Failure] marker.
 */
@PublishedApi
internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws the wrapped exception if [o] is a [Result.Failure].
 */
@PublishedApi
internal fun throwOnFailure(o: Any?) {
    // Success values, null included, pass without throwing.
    if (o is Result.Failure) throw o.exception
}
