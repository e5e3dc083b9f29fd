/*
 * Blocks each ad request unless a debug shared-preferences flag is set to true. The flag's key is
 * built from the request's lowercased adapter id and SDK, and isBlocked is simply the negation of
 * accept.
 */
package app.adfilter

import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import request.AdRequest
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

class DebugAdapterFilter : AdFilter {
    private val preferences = (ComponentLocator.component as ApplicationComponent).context.getSharedPreferences("navidad_debug", 0)

    override fun getFilterType(): AdapterFilters = AdapterFilters.TEST_SDK_FILTER

    override fun getReason() = "test-sdk-verified"

    override fun isBlocked(adapterFilterContext: AdRequest): Boolean = !accept(adapterFilterContext)

    fun accept(adapterFilterContext: AdRequest?): Boolean {
        val adapter = adapterFilterContext?.adapterId?.lowercase() ?: ""
        val sdk = adapterFilterContext?.sdk?.lowercase() ?: ""
        // A missing adapter or SDK becomes an empty key segment, and an unset key reads false, so
        // the request is blocked.
        return preferences.getBoolean("o7debug_sdk_filter_mode_${adapter}_${sdk}", false)
    }
}
