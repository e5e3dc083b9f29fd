/*
 * Typed key-value cache whose entries carry data, a creation time and optional metadata.
 */
package injection

interface StorageCache2 {

    fun <T> put(key: String, entry: Entry<T>)

    fun <T> get(key: String): Entry<T>?

    data class Entry<T>(
        val data: T,
        val createdTime: Long,
        val metadata: Map<String, *>? = null,
    )
}
