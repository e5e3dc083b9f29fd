/*
 * Optional debug hooks for an adapter; both default to doing nothing.
 */
package com.ixtenix.inventory.navidad.core.adapters

import android.content.Context

interface Debuggable {
    fun setTestMode(context: Context) {}

    fun openDebugMenu(context: Context) {}
}
