/*
 * Adapts an AdSelectorListener to the TalbeVio ad type, using TalbeVioAdSelectorController
 * features only when the adapter is that subtype. Loading and showing both attach the activity to
 * the adapter before acting.
 */
package ads.talbevio

import android.app.Activity
import ad.selection.AdSelectorListener
import adformat.AdFormat
import app.ads.display.ActivityAdLauncher
import ads6.AdEventListener
import ads6.AdUnitsObserver
import com.ixtenix.inventory.navidad.AdType
import ads5.AdStopPolicy

internal class TalbeVioAdType(
    private val adapter: AdSelectorListener,
    private val showController: ActivityAdLauncher
) : AdType.TalbeVio {

    /**
     * Null when the adapter is not a TalbeVioAdSelectorController, which makes enabled and
     * prepareAd report false.
     */
    private val navidAdapter: TalbeVioAdSelectorController? = adapter as? TalbeVioAdSelectorController

    /**
     * Computed once at construction, so later inventory config changes are not reflected.
     */
    @Deprecated("Use prepareAd()")
    override val enabled: Boolean = navidAdapter?.let { wrapper ->
        wrapper.appServices.configProvider.inventoryConfig
            ?.findAdUnit(wrapper.adUnit) != null
    } == true

    override suspend fun prepareAd(): Boolean =
        navidAdapter?.isEnabled() ?: false

    /**
     * The adapter is reset instead of selecting an ad while the stop policy halts MANUAL_NEWS.
     */
    override suspend fun loadAd(activity: Activity, callback: AdUnitsObserver) {
        adapter.attach(activity)

        if (AdStopPolicy.isStopped(AdFormat.MANUAL_NEWS)) {
            adapter.reset()
        } else {
            adapter.selectAd(activity, callback)
        }
    }

    override fun showAd(activity: Activity, callback: AdEventListener) {
        with(adapter) {
            attach(activity)
            showController.show(activity, callback)
        }
    }

    /**
     * Returns null if any link is missing, such as a non-controller adapter, no stored result or
     * no MANUAL_NEWS extra.
     */
    override fun getPlacementId(): String? {
        return navidAdapter?.storageController?.getResult(null)
            ?.adapter?.extras?.get("MANUAL_NEWS")?.toString()
    }
}
