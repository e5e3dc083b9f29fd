/*
 * Wraps the caller's callbacks in a LoadListener and asks the inventory to load a native ad in a
 * coroutine on the given scope and dispatcher, so load returns before loading starts; the listener
 * ignores the AdUnits and just forwards success or failure.
 */
package app.nativead

import android.app.Activity
import ads6.AdUnitsObserver
import ads6.AdsApi
import com.ixtenix.felis.ads.nat.NativeAd
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeAdImpl(
    private val mainScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val inventory: AdsApi?,
    private val activity: Activity
) : NativeAd {
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        val callback = LoadListener(onLoad, onFail)
        mainScope. launch(context = mainDispatcher) {
            // With a null inventory nothing is loaded, and neither onLoad nor onFail ever runs.
            inventory?.loadNative(activity, callback)
        }
    }

    class LoadListener(
        private val onLoad: () -> Unit,
        private val onFail: () -> Unit
    ) : AdUnitsObserver {
        override fun onLoadFailed(adUnits: AdUnits) {
            onFail.invoke()
        }

        override fun onLoaded(adUnits: AdUnits) {
            onLoad.invoke()
        }
    }
}
