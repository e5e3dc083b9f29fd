/*
 * Read-only holder of a result value, covariant in T.
 */
package app.network

class ResultWrapper<out T>(val value: T, fetchedFromNetwork: Boolean = false)
