/*
 * Encodes map entries as a query string, and null values become the text null.
 */
package app.felis.di

import android.net.Uri

fun Map<String, Any?>.buildQueryString(): String {
    val builder = Uri.Builder()
    forEach { builder.appendQueryParameter(it.key, it.value.toString()) }
    return builder.build().encodedQuery ?: ""
}
