/*
 * Declares the ad operations the app can call: setup through init and updateSettings, per-format
 * load and show calls, banner start and stop, and forwarding of activity pause and resume. Load
 * calls report to an AdUnitsObserver, while show and banner start calls report to an
 * AdEventListener, so load results and display events arrive on separate callbacks.
 */
package ads6

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.ixtenix.inventory.api.core.AdIconData

interface AdsApi {
    /**
     * Some availability queries suspend, while the icon-path, icon-data and permission getters are
     * plain calls.
     */
    suspend fun zenmeViaEnabled(): Boolean
    suspend fun isLoadOnFirstSession(): Boolean
    fun getTalbeVioIconPath(): String?
    suspend fun talbeVioEnabled(): Boolean
    /**
     * Elements of the returned list may be null.
     */
    fun getGameWallGridIconData(): List<AdIconData?>
    fun getExternalDangerousPermissions(): List<String>

    /**
     * Adjustable banners are preloaded with a load observer and later started in a given
     * container; stopping them and reporting a position change take no arguments.
     */
    fun preloadAdjustableBanners(activity: Activity, loadEventListener: AdUnitsObserver)
    fun startAdjustableBanners(activity: Activity, bannerContainer: ViewGroup, listener: AdEventListener)
    fun stopAdjustableBanners()
    fun bannerPositionChanged()

    fun startBanners(activity: Activity, bannerContainer: ViewGroup, listener: AdEventListener)
    fun stopBanners()

    fun showSplash(activity: Activity, listener: AdEventListener)
    fun showInterstitial(activity: Activity, listener: AdEventListener)
    fun showRewarded(activity: Activity, listener: AdEventListener)
    /**
     * This call and showMrec also take a container for the ad view; the other show calls take only
     * the Activity and a listener.
     */
    fun showIxbeVan(activity: Activity, contentContainer: ViewGroup, listener: AdEventListener)
    fun showTalbeVio(activity: Activity, listener: AdEventListener)
    fun showZenmeVia(activity: Activity, listener: AdEventListener)
    fun showMrec(activity: Activity, contentContainer: ViewGroup, listener: AdEventListener)
    fun showGameWallGrid(activity: Activity, listener: AdEventListener)

    fun loadSplash(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadInterstitial(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadRewarded(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadIxbeVan(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadTalbeVio(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadZenmeVia(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadMrec(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadGameWallGrid(activity: Activity, loadEventListener: AdUnitsObserver)
    fun loadNative(activity: Activity, loadEventListener: AdUnitsObserver)

    fun closeIxbeVan()
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun bannerMaxHeight(): Int
    fun destroy()

    /**
     * settings may be null; updateSettings runs its block with an O7AdsSettings receiver, so the
     * block sets that object's var fields directly.
     */
    suspend fun init(context: Context, settings: O7AdsSettings?)
    suspend fun updateSettings(block: O7AdsSettings.() -> Unit)
}
