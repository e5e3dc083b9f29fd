/*
 * Merges two maps into a new insertion-ordered map and settles key clashes with reduce. By default
 * the receiver's value wins: {a=1} merged with {a=2} gives {a=1}.
 */
package core

fun <K, V> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (V, V) -> V? = { _, existingValue -> existingValue },
): LinkedHashMap<K, V> {
    val merged = LinkedHashMap<K, V>(size + other.size)
    merged.putAll(this)
    for ((key, value) in other) {
        var mergedValue = value
        val existingValue = merged[key]
        if (existingValue != null) {
            val reduced = reduce(value, existingValue)
            // A null result from reduce, or no earlier value, keeps the other map's value.
            if (reduced != null) {
                mergedValue = reduced
            }
        }
        merged[key] = mergedValue
    }
    return merged
}
