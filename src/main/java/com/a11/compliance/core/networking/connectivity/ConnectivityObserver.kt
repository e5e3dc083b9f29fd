/*
 * Contract for watching connectivity: renderer controllers register and unregister, availability
 * can be polled, and the listener callbacks default to doing nothing.
 */
package com.a11.compliance.core.networking.connectivity

import compliance.renderer.ComplianceRendererController

internal interface ConnectivityObserver {

  fun registerListener(listener: ComplianceRendererController)

  fun unregisterListener(listener: ComplianceRendererController)

  val isNetworkAvailable: Boolean

  interface OnNetworkAvailableListener {

    fun onNetworkAvailable() {}
    fun onNetworkLost() {}
  }
}
