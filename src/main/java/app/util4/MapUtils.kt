/*
 * Copies the map in key order with each value as its string; a null value becomes "null".
 */
package app.util4

fun <K, V> Map<K, V>.toStringValues(): MutableMap<K, String> {
    return mapValuesTo(LinkedHashMap<K, String>(size)) { "${it.value}" }
}
