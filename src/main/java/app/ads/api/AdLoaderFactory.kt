package app.ads.api

import adapters.external.ContinuationStatusCallback
import adapters.external.PrivacyConfigCallback
import android.app.Activity
import app.ads.LegislationData

/**
 * Built by AdProvider.create; each method starts one ad load against the given activity.
 */
interface AdLoaderFactory {
    fun startLoad(activity: Activity, bannerListener: BannerListener)
    fun loadAd(
        context: Activity,
        extras: LegislationData,
        loadCallback: ContinuationStatusCallback,
        config: PrivacyConfigCallback
    )

    /** Releases what the loader holds for its ad; loaders that hold nothing keep this. */
    fun destroy() {}

    /** The release step under the name the rewarded, native and splash adapters call it. */
    fun create() = destroy()
}
