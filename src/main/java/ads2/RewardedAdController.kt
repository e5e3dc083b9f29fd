/*
 * Drives the SDK rewarded video behind ActivityBanner. startLoad stores the listener and pauses
 * it, and loadAd gates on SDK initialization through AdInitState. bindActivity refreshes the
 * listener, loads the video and relays SDK events to it: reward hides, show shows, click destroys,
 * close resumes and failure reports CodeText code 4. Load start and load success are ignored.
 */
package ads2

import android.app.Activity
import android.content.res.Configuration
import adapters.external.ContinuationStatusCallback
import adapters.external.PrivacyConfigCallback
import app.ads.LegislationData
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadState
import app.ads.api.BannerListener
import app.model3.CodeText
import com.garnorio.ad.AdApplication
import com.garnorio.ad.OnAdRewardListener

class RewardedAdController : ActivityBanner {
    private var callback: BannerListener? = null

    override fun startLoad(activity: Activity, listener: BannerListener) {
        callback = listener

        listener.pause()
    }

    override fun loadAd(
        activity: Activity,
        data: LegislationData,
        continuation: ContinuationStatusCallback,
        privacyConfig: PrivacyConfigCallback,
    ) {
        if (AdInitState.initialized) continuation.invoke(AdLoadState.Initialized)
        else AdApplication.attachApplication(activity, InitCallbackAdapter(continuation))
    }

    override fun bindActivity(activity: Activity) {
        // The safe calls here and in the listener below do nothing when startLoad never ran.
        callback?.refresh()

        AdApplication.loadRewardVideoAd(
            activity,
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
            object : OnAdRewardListener {
                override fun onAdLoadSuccess() {
                }

                override fun onAdLoadStart() {
                }

                override fun onAdReward() {
                    callback?.hide()
                }

                override fun onAdShow() {
                    callback?.show()
                }

                override fun onAdClick() {
                    callback?.destroy()
                }

                // Answers false to every query the SDK makes.
                override fun isAdCancel(): Boolean {
                    return false
                }

                override fun onAdClose() {
                    callback?.resume()
                }

                override fun onAdFail() {
                    callback?.setSizeListener(
                        CodeText(
                            4,
                            "onAdFail"
                        )
                    )
                }
            }
        )
    }
}
