/*
 * Supplies the shared behaviour of full-page ad adapters. getAdInfo builds fixed ad metadata: no
 * network or campaign id, a zero ttl and an unset interest-based status. show cancels the
 * adapter's queued tasks, stores the callback and then delegates rendering to the subclass through
 * startShow.
 */
package ads.fullpage

import adinfo.AdInfo
import android.app.Activity
import app.ads3.AdEventListener
import app.ads3.BaseAdAdapter
import app.ads3.IbaStatus
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter

/**
 * Base class for full-page ad adapters.
 */
abstract class FullpageAdAdapterBase protected constructor() : BaseAdAdapter(
    null,
    null,
    false,
    0,
    null,
    null,
    null,
    null,
    null
), FullpageAdAdapter {

    final override fun getAdInfo(): AdInfo {
        val iba = IbaStatus.IBA_NOT_SET
        // The adapter's own ad unit takes precedence, then the selection request's. The id is null
        // when neither is set.
        val adUnitId = this.adUnits?.id ?: this.selectionRequest?.adUnits?.id
        val builder = AdInfo()
        builder.networkId = -1
        builder.campaignId = -1
        builder.adNetworkName = this.adNetworkName
        builder.ttl = 0
        builder.ibaStatus = iba
        builder.adHasNotificationLines = false
        builder.hasUniversalAdId = false
        builder.adType = 1
        builder.serviceBundle = this.serviceBundle
        builder.adUnitId = adUnitId
        return builder
    }

    final override fun show(activity: Activity, adAdapterShowCallback: AdEventListener) {
        // Queued tasks are cancelled before the callback is stored, so the subclass's startShow
        // always sees the new callback.
        taskExecutor.cancelAll()
        adapterState.showCallback = adAdapterShowCallback
        startShow(activity)
    }

    abstract fun getIcon(): AdIconData
    abstract fun startShow(activity: Activity)
}
