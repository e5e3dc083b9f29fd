/*
 * Drives adjustable banners through the AdsApi: load preloads them and reports through callbacks,
 * while showAd and hideAd start and stop them in a container for BannerBase. Every call is skipped
 * when adManager is null.
 */
package com.ixtenix.felis.ads.banner

import app.ads.banner.BannerBase
import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.info.EnvironmentInfo
import ads6.AdUnitsObserver
import ads6.AdsApi

class AdjustableBannerImpl(
    private val scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val adManager: AdsApi?,
    private val activity: Activity,
    environmentInfo: EnvironmentInfo
) : BannerBase(scope, mainDispatcher, adManager, environmentInfo),
    AdjustableBanner,
    DefaultLifecycleObserver {

    /**
     * Preloads in a coroutine on scope; if adManager is null, neither onLoad nor onFail is ever
     * called.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch {
            adManager?.preloadAdjustableBanners(
                activity,
                object : AdUnitsObserver {
                    override fun onLoadFailed(units: AdUnits) {
                        onFail() // banner not available
                    }

                    override fun onLoaded(units: AdUnits) {
                        onLoad() // banner available
                    }
                }
            )
        }
    }

    /**
     * Alignment requests are ignored for adjustable banners.
     */
    override fun align(to: Banner.Alignment) {}

    /**
     * Yields null instead of starting anything when adManager is null.
     */
    override fun showAd(ads: AdsApi?, container: FrameLayout, listener: BannerBase.BannerShowListener): Unit? =
        adManager?.startAdjustableBanners(activity, container, listener)

    override fun hideAd(ads: AdsApi?): Unit? =
        adManager?.stopAdjustableBanners()
}
