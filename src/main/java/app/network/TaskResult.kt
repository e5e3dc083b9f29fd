/*
 * Value-equal pair of optional text data and a maximum cache time.
 */
package app.network

data class TaskResult(val data: String?, val maxCacheTime: Long)
