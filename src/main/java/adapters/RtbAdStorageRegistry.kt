/*
 * Holds one AdQueue per banner, interstitial, rewarded, native, splash and other slot, plus the
 * RTB notifier, adapter source and property-change support, so collaborators share a single set of
 * instances.
 */
package adapters

import app.ads.queue.AdQueue
import app.ads3.AdapterSource
import app.rtb.RtbNotifier
import java.beans.PropertyChangeSupport

/**
 * Every property is a val, so each reference is fixed at construction, but the queues' own state
 * can still change.
 */
class RtbAdStorageRegistry(
    val defaultBannerRtbAdStorageController: AdQueue,
    val adjustableBannerRtbAdStorageController: AdQueue,
    val defaultInterstitialRtbAdStorageController: AdQueue,
    val defaultRewardedRtbAdStorageController: AdQueue,
    val ttftvMrecRtbAdStorageController: AdQueue,
    val defaultNativeRtbAdStorageController: AdQueue,
    val defaultSplashRtbAdStorageController: AdQueue,
    val hotSplashRtbAdStorageController: AdQueue,
    val defaultZenmeViaRtbAdStorageController: AdQueue,
    val defaultTalbeVioRtbAdStorageController: AdQueue,
    val defaultIxbeVanRtbAdStorageController: AdQueue,
    val defaultBannerPreRtbAdStorageController: AdQueue,
    val defaultInterstitialPreRtbAdStorageController: AdQueue,
    val defaultRewardedPreRtbAdStorageController: AdQueue,
    val defaultGameWallGridRtbAdStorageController: AdQueue,
    val rtbNotificationHandler: RtbNotifier,
    val adAdapterRegistry: AdapterSource,
    val propertyChangeSupport: PropertyChangeSupport
) {
    /**
     * The empty companion object gives extension functions a target on the class.
     */
    companion object
}
