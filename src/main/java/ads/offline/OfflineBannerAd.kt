/*
 * Shows a banner decoded from the app's own image resources. showAd counts the attempt and reads
 * the banner resource list from the ads settings. If the list has entries, it launches
 * LoadBitmapCoroutine in the media service scope, which decodes one and passes it back through
 * CallbackDispatcher. With no entries, the dispatcher gets null at once. The ad reports itself
 * ready from construction and has no ad units, and getAdInfo describes it as neither filled nor
 * cached.
 */
package ads.offline

import android.app.Activity
import android.view.View
import android.widget.ImageView
import ads.presenter.AppServiceBundle
import app.ads.bidding.AdEventReporter
import app.adfilter.AdFilter
import app.ads.info.AdInfo
import app.ads.queue.ResultState
import app.ads3.IbaState
import app.banner.BaseBannerAd
import app.model3.ResultCode
import core.AsyncRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OfflineBannerAd(
    adProviderId: String,
    adNetworkName: String,
    enabled: Boolean,
    width: Int,
    height: Int,
    displayState: Int,
    states: ArrayList<AdFilter>,
    appServices: AppServiceBundle,
    taskExecutor: AsyncRunner,
    adEventReporter: AdEventReporter,
    defaultPrice: Double,
) : BaseBannerAd(
    adProviderId,
    adNetworkName,
    enabled,
    width,
    height,
    displayState,
    states,
    appServices,
    taskExecutor,
    adEventReporter,
    defaultPrice,
) {
    /**
     * Starts null and is cleared again by initialize, and createView returns whatever it holds at
     * that moment.
     */
    @JvmField internal var bannerView: ImageView? = null
    private val loader =
        OfflineBannerLoader(appServices.trackingService.adsSettings, Dispatchers.Main, appServices.mediaService.coroutineScope)

    override fun getAdUnits(): List<ResultState> = ArrayList()
    override fun isReady(): Boolean = true
    override fun getPriceFloor(): Double = -1.0

    init {
        ready = true
    }

    override fun initialize() {
        bannerView = null
    }

    override fun showAd(activity: Activity) {
        // The count rises on every call, including ones with no banners, and getAdInfo reports it.
        showCounter.incrementAndGet()
        if (activity == null) {
            scheduleTask(ResultCode(9, "Provided context for offline banner is null"))
            return
        }
        val callback = CallbackDispatcher(this, activity)
        // Copies the configured list so this load is not affected by later changes, and a null
        // setting counts as an empty list.
        val banners = ArrayList(loader.settings.offlineBannerResources.orEmpty())
        if (banners.isEmpty()) {
            callback(null)
        } else {
            // The decode is launched in the media service's coroutine scope instead of being done
            // inline in showAd.
            loader.defaultScope.launch { LoadBitmapCoroutine(activity, banners, loader, callback).run() }
        }
    }

    override fun createView(): View? {
        // The reset is scheduled before the view is returned, and that view may still be null.
        scheduleReset()
        return bannerView
    }

    override fun getAdInfo(): AdInfo =
        run {
            val ibaState = IbaState.IBA_NOT_SET
            return AdInfo().apply {
                count = showCounter.get()
                position = -1
                networkName = adNetworkName
                this.ibaState = ibaState
                this.displayState = this@OfflineBannerAd.displayState
                type = 1
                isFilled = false
                isCached = false
                // Falls back to the configured ad units when no current ones are set.
                adUnitId = (currentAdUnits ?: adConfig.adUnits).id
                serviceBundle = this@OfflineBannerAd.serviceBundle
            }
        }
}
