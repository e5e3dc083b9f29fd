/*
 * Records, when verification is switched on, that an ad network delivered every callback required
 * of it for an ad unit. saveSdkFilterMode checks each required flag against the callbacks that
 * were observed. Only when all of the required callbacks fired does it write a per-unit,
 * per-network boolean to shared preferences. The three properties expose the impression, click and
 * dismissed requirements so that callers can turn them off before saving.
 */
package core

import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import com.ixtenix.inventory.api.core.AdUnits

data class CallbackVerification(
    var testVerifySdk: Boolean = false,
    private val testVerifySdkLoaded: Boolean = true,
    private val testVerifySdkShown: Boolean = true,
    private var testVerifySdkShownCallback: Boolean = true,
    private var testVerifySdkClicked: Boolean = true,
    private var testVerifySdkDismissed: Boolean = true,
    private val adNetworkName: String,
    private val adUnit: AdUnits?,
) {
    /** The dismissed-callback requirement: banner adapters turn it off (a banner is never dismissed). */
    var enabled: Boolean
        get() = testVerifySdkDismissed
        set(value) {
            testVerifySdkDismissed = value
        }

    /** The clicked-callback requirement, which networks that report no clicks turn off. */
    var checkOverlap: Boolean
        get() = testVerifySdkClicked
        set(value) {
            testVerifySdkClicked = value
        }

    /** The impression-callback requirement, which networks that report no impressions turn off. */
    var checkVisibility: Boolean
        get() = testVerifySdkShownCallback
        set(value) {
            testVerifySdkShownCallback = value
        }

    fun saveSdkFilterMode(
        didLoad: Boolean,
        didShow: Boolean,
        didImpress: Boolean,
        didClick: Boolean,
        didDismissed: Boolean,
    ) {
        // Nothing is written while testVerifySdk is false, and the first required callback that
        // did not fire ends the method without writing.
        if (testVerifySdk) {
            if (testVerifySdkLoaded && !didLoad) return
            if (testVerifySdkShown && !didShow) return
            if (testVerifySdkShownCallback && !didImpress) return
            if (testVerifySdkClicked && !didClick) return
            if (testVerifySdkDismissed && !didDismissed) return
            // A null adUnit leaves adUnitId null, which the template renders as the text null,
            // giving a key such as o7debug_sdk_filter_mode_null_<network>.
            val adUnitId = adUnit?.id?.lowercase()
            val context = (ComponentLocator.component as ApplicationComponent).context
            // This method only ever sets the flag to true, and apply() commits the write
            // asynchronously.
            return context.getSharedPreferences("navidad_debug", 0).edit().putBoolean("o7debug_sdk_filter_mode_${adUnitId}_${adNetworkName.lowercase()}", true).apply()
        }
    }
}
