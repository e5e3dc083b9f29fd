/*
 * Common contract each platform retriever implements; null means no ID was obtained.
 */
package app.advertisingid

import android.content.Context

internal interface AdvertisingIdRetriever {
    suspend fun retrieve(context: Context): AdvertisingIdInfo?
}
