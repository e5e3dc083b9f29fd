/*
 * Answers the base observer's availability question from the system ConnectivityManager on each
 * read, caching nothing.
 */
package com.a11.compliance.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope

/** The compliance core's connectivity observer: a network is available when the active one has internet. */
internal class ConnectivityObserverImpl(
    private val context: Context,
    scope: CoroutineScope,
) : ConnectivityObserverBase(context, scope) {

    override val isNetworkAvailable: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, counts as unavailable.
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            // The internet capability says the network should reach the internet, not that the
            // connection has been validated.
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
