/*
 * Shows standard banners through the AdsApi and can move their container to the top or bottom of a
 * ConstraintLayout parent. showAd and hideAd start and stop banners, while align edits layout
 * params on the main dispatcher and then notifies the ad manager.
 */
package com.ixtenix.felis.ads.banner

import app.ads.banner.BannerBase
import android.app.Activity
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.info.EnvironmentInfo
import ads6.AdsApi

class BannerImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adManager: AdsApi?,
    private val activity: Activity,
    environmentInfo: EnvironmentInfo
) : BannerBase(scope, mainDispatcher, adManager, environmentInfo), DefaultLifecycleObserver {

    override fun align(to: Banner.Alignment) {
        // View layout params must be changed on the main thread, so this runs on mainDispatcher.
        scope.launch(mainDispatcher) {
            val container = currentContainer
            // Only containers inside a ConstraintLayout can be re-aligned
            (container?.layoutParams as? ConstraintLayout.LayoutParams)
                ?.let { lp ->
                    when (to) {
                        // Pins the top to the parent and unsets the bottom constraint, so the
                        // banner is not held at both edges.
                        Banner.Alignment.TOP -> lp.apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        }

                        Banner.Alignment.BOTTOM -> lp.apply {
                            topToTop = ConstraintLayout.LayoutParams.UNSET
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }

                    // Reassigning the params makes the view apply the edited constraints.
                    container?.layoutParams = lp
                }

            // Runs even when nothing was re-aligned, for example when the container is null.
            adManager?.bannerPositionChanged()
        }
    }

    override fun showAd(ads: AdsApi?, container: FrameLayout, listener: BannerBase.BannerShowListener): Unit? =
        adManager?.startBanners(activity, container, listener)

    override fun hideAd(ads: AdsApi?): Unit? =
        adManager?.stopBanners()
}
