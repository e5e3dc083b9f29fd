/*
 * Tracks internet-capable networks through one ConnectivityManager callback shared by all
 * registered listeners. The callback is registered when the first listener is added and
 * unregistered when the last is removed, both while holding the listener list's lock. System
 * callbacks check the subclass's isNetworkAvailable and remember the last network seen. They then
 * send onNetworkAvailable or onNetworkLost to the listeners in a coroutine launched on the given
 * scope, off the callback thread.
 */
package com.a11.compliance.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import compliance.renderer.ComplianceRendererController
import app.compliance3.AppLogger
import app.compliance3.addSynchronized
import app.compliance3.forEachSynchronized

internal abstract class ConnectivityObserverBase(
  private val context: Context,
  private val scope: CoroutineScope
) : ConnectivityObserver {

  /**
   * Its own monitor guards it: register and unregister lock it, and the launched coroutines walk
   * it through forEachSynchronized.
   */
  private val listeners = mutableListOf<ConnectivityObserver.OnNetworkAvailableListener>()

  private val networkCallback: ConnectivityManager.NetworkCallback =
    object : ConnectivityManager.NetworkCallback() {
      // Network last reported; onCapabilitiesChanged compares against it so it does not announce
      // the same network twice.
      private var lastNetwork: Network? = null

      override fun onAvailable(network: Network) {
        val message = "Network available, isNetworkAvailable: $isNetworkAvailable"
        if (AppLogger.enabled) AppLogger.fileLogger.log(message)
        // A network is announced only when isNetworkAvailable agrees; otherwise the event is
        // logged and dropped, and lastNetwork stays unchanged.
        if (isNetworkAvailable) {
          lastNetwork = network
          scope.launch {
            listeners.forEachSynchronized { it.onNetworkAvailable() }
          }
        }
      }

      override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
      ) {
        // Capability updates for the network already recorded are ignored; a different network
        // that is available is announced as available, as if onAvailable had fired for it.
        if (!network.equals(lastNetwork) && isNetworkAvailable) {
          val message = "Network capability change, isNetworkAvailable: $isNetworkAvailable"
          if (AppLogger.enabled) AppLogger.fileLogger.log(message)
          lastNetwork = network
          scope.launch {
            listeners.forEachSynchronized { it.onNetworkAvailable() }
          }
        }
      }

      override fun onLost(network: Network) {
        val message = "Network lost, isNetworkAvailable: $isNetworkAvailable"
        if (AppLogger.enabled) AppLogger.fileLogger.log(message)
        // Loss is always passed on, whatever isNetworkAvailable says; recording the lost network
        // means a later capability change for that same network is not announced.
        lastNetwork = network
        scope.launch {
          listeners.forEachSynchronized { it.onNetworkLost() }
        }
      }
    }

  final override fun unregisterListener(listener: ComplianceRendererController) {
    synchronized(listeners) {
    listeners.remove(listener)
    // The system callback is released only when no listeners remain; an IllegalArgumentException,
    // logged as not registered, can occur when the earlier registration failed.
    if (listeners.isEmpty()) {
      val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      try {
        connectivityManager.unregisterNetworkCallback(networkCallback)
      } catch (e: SecurityException) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("Unregistering network callback failed")
      } catch (e: IllegalArgumentException) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("Network callback is not registered")
      }
    }
    }
  }

  final override fun registerListener(listener: ComplianceRendererController) {
    synchronized(listeners) {
    listeners.addSynchronized(listener)
    // Only the first listener triggers callback registration; later listeners simply share the
    // callback already in place.
    if (listeners.size == 1) {
      // A first listener that starts without a network is told onNetworkLost right away instead of
      // waiting for a system event.
      if (!isNetworkAvailable) {
        scope.launch {
          listeners.forEachSynchronized { it.onNetworkLost() }
        }
      }
      val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // Only networks with the internet capability match the request.
      val request =
        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()

      try {
        connectivityManager.registerNetworkCallback(request, networkCallback)
      } catch (e: SecurityException) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("Registering network callback failed")
      } catch (e: RuntimeException) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("Too much network callback registered")
      }
    }
    }
  }
}
