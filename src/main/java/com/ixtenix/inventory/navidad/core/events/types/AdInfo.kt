package com.ixtenix.inventory.navidad.core.events.types

import app.ads.AdType
import app.ads3.BaseAdAdapter
import ads.presenter.AppServiceBundle
import app.waiting.waitFor
import kotlinx.coroutines.launch

/**
 * Ad types that this package treats as supported.
 */
internal val supportedAdTypes = listOf(
    AdType.BANNER,
    AdType.MREC,
    AdType.NATIVE,
)

internal fun dispatchWithWait(
    appServices: AppServiceBundle,
    adAdapter: BaseAdAdapter,
) {
    // Returns at once; the event is sent later on the media service scope and is dropped if that
    // scope is cancelled first.
    appServices.mediaService.scope.launch {
        // Waits with the default timeout until the adapter is ready, then dispatches the event
        waitFor(condition = { adAdapter.isAdInfoAvailable() }) {
            adAdapter.dispatchAdInfoEvent(appServices)
        }
    }
}
