package app.adfilter

import app.adfilter.context.AdRequest
import ads.registry.AdProvider
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

class DebugAdapterFilter : AdFilter {
    private val preferences = AdProvider.instance.context.getSharedPreferences("navidad_debug", 0)

    override fun getAdapterFilterType(): AdapterFilters = AdapterFilters.TEST_SDK_FILTER

    override fun label() = "test-sdk-verified"

    override fun accept(adapterFilterContext: AdRequest?): Boolean {
        // With a null request both parts become empty, so the lookup key still resolves and
        // defaults to false.
        val adapter = adapterFilterContext?.adapter?.lowercase() ?: ""
        val sdk = adapterFilterContext?.sdk?.lowercase() ?: ""
        // Rejects unless this exact adapter/sdk pair was switched on in the debug preferences.
        return preferences.getBoolean("o7debug_sdk_filter_mode_${adapter}_${sdk}", false)
    }
}
