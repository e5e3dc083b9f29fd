/*
 * Reports whether the device has a usable network and which transport it uses, and tells
 * registered listeners when a network appears or disappears. Every read goes through a cached
 * ConnectivityState that is requeried from ConnectivityManager only after CACHE_TTL_MS, or sooner
 * when lastStateCheckTime is reset to 0. The callbacks and the lifecycle hooks reset it so that
 * their next read is fresh. The system network callback is registered on resume and unregistered
 * on pause of the lifecycle from applicationState, so network events arrive only while that
 * lifecycle is resumed. Availability reaches listeners at once in a coroutine on scope, while loss
 * is delayed by NETWORK_LOST_DEBOUNCE_MS and checked again before listeners hear of it.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.factory.LifecycleProvider
import app.util4.addSynchronized
import app.util4.forEachSynchronized
import app.util4.removeSynchronized
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver.ConnectionType
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver.OnNetworkAvailableListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ConnectivityState

class ConnectivityObserverImpl(
    private val context: Context,
    applicationState: LifecycleProvider,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher
) : ConnectivityObserver, DefaultLifecycleObserver {

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * Touched only through the Synchronized helpers, because the system callback and coroutines on
     * scope both use it.
     */
    private val listeners = ArrayList<OnNetworkAvailableListener>()
    /**
     * Guards the refresh of cachedState and lastStateCheckTime inside connectivityState.
     */
    private val stateLock = Any()

    private var cachedState: ConnectivityState? = null
    /**
     * Setting this to 0L forces the next read to requery once the device has been up longer than
     * CACHE_TTL_MS.
     */
    private var lastStateCheckTime = 0L
    /**
     * Pending debounced loss check; each new loss cancels and replaces it, so only the latest
     * check can notify.
     */
    private var connectivityJob: Job? = null

    override val isConnected: Boolean
        get() = connectivityState.isConnected

    override val connectionType: ConnectionType?
        get() = when {
            // Wifi is tested first, so a network reporting both transports counts as Wifi.
            connectivityState.isWifiConnected -> ConnectionType.Wifi
            connectivityState.isCellularConnected -> ConnectionType.Cellular
            else -> null
        }

    private val connectivityState: ConnectivityState
        get() {
            synchronized(stateLock) {
                val now = SystemClock.elapsedRealtime()
                // Example: checked at 1000 ms, a read at 15000 ms reuses the cache, but a read at
                // 21000 ms (difference 20000) requeries.
                if (cachedState == null || now - lastStateCheckTime >= CACHE_TTL_MS) {
                    cachedState = try {
                        val capabilities = connectivityManager.activeNetwork?.let { network ->
                            connectivityManager.getNetworkCapabilities(network)
                        }

                        // With no active network all three flags are false; otherwise connected
                        // means either the INTERNET or the VALIDATED capability is present.
                        ConnectivityState(
                            isConnected = capabilities != null &&
                                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)),
                            isWifiConnected = capabilities != null &&
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
                            isCellularConnected = capabilities != null &&
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        )
                    } catch (se: SecurityException) {
                        // Assume a connection when the state can't be read
                        ConnectivityState(isConnected = true, isWifiConnected = false, isCellularConnected = true)
                    }.also {
                        lastStateCheckTime = now
                    }
                }
            }
            // Non-null here because the block above either found a cached value or just assigned
            // one.
            return cachedState!!
        }

    override fun addListener(listener: OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Last network announced or lost, compared in onCapabilitiesChanged to avoid repeat
        // notifications.
        var lastNetwork: Network? = null
        override fun onAvailable(network: Network) {
            // Might not be up to date yet
            lastStateCheckTime = 0L
            // Listeners are told only if a fresh query confirms the connection.
            if (connectivityState.isConnected) {
                lastNetwork = network
                onNetworkAvailable()
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Might not be up to date yet
            if (!connectivityState.isConnected) lastStateCheckTime = 0L

            // Only notify for a network that wasn't reported yet
            if (network != lastNetwork && connectivityState.isConnected) {
                lastNetwork = network
                onNetworkAvailable()
            }
        }

        override fun onLost(network: Network) {
            // Might not be up to date yet
            lastStateCheckTime = 0L
            // Recording the lost network means later capability changes for that same network do
            // not notify, though onAvailable still can.
            lastNetwork = network

            onNetworkLost()
        }
    }

    init {
        applicationState.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Might not be up to date yet
        lastStateCheckTime = 0L
        // Covers a loss that happened while paused, when no callback was registered.
        if (!connectivityState.isConnected) {
            onNetworkLost()
        }

        // Callbacks fire only for networks offering the INTERNET capability.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        try {
            // If registration throws, no network events arrive until the next resume.
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (se: SecurityException) {
        } catch (re: RuntimeException) {
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            // Unregistering a callback that was never registered, for example after a failed
            // registration in onResume, throws IllegalArgumentException, which is ignored.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (se: SecurityException) {
        } catch (ile: IllegalArgumentException) {
        }
        // Might not be up to date later
        lastStateCheckTime = 0L
    }

    private fun onNetworkAvailable() {
        // Listeners run in a coroutine on scope rather than directly inside the system callback.
        scope.launch {
            listeners.forEachSynchronized { it.onNetworkAvailable() }
        }
    }

    private fun onNetworkLost() {
        connectivityJob?.cancel()
        // Example: a loss at time t followed by another at t+1000 cancels the first check, so
        // listeners hear of it no sooner than t+4000, and only if still disconnected.
        connectivityJob = scope.launch(defaultDispatcher) {
            // Double check that we're actually not connected.
            delay(NETWORK_LOST_DEBOUNCE_MS)
            connectivityJob = null
            // Check if state has already updated
            lastStateCheckTime = 0L
            if (connectivityState.isConnected) {
                return@launch
            }
            // Still not connected? Assume network is gone.
            withContext(scope.coroutineContext) {
                listeners.forEachSynchronized { it.onNetworkLost() }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}

    companion object {
        private const val CACHE_TTL_MS = 20000L
        private const val NETWORK_LOST_DEBOUNCE_MS = 3000L
    }
}
