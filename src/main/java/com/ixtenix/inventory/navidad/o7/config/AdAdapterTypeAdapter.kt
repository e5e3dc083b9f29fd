/*
 * Provides Moshi adapter methods that convert AdAdapterType to and from its systemName, matched
 * ignoring case.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AdAdapterTypeAdapter {
    @FromJson
    fun fromJson(adaptertype: String?): AdAdapterType? {
        // Case-insensitive lookup by system name
        return AdAdapterType.values().firstOrNull { it.systemName.equals(adaptertype, true) }
    }

    /**
     * A null type writes null, and reading null or an unknown name returns null rather than
     * throwing.
     */
    @ToJson
    fun toJson(writer: AdAdapterType?): String? = writer?.systemName
}
